/*
 * Base for Robolectric tests that stands in for the React Native JS side and bridge. It serves a
 * fixed package over a local HTTP server and routes Arguments.createMap to one shared mock map. It
 * makes every event emitted to JS land on one mock emitter, and resumes a plain activity as the
 * bridge's current activity. Subclasses call module to get a freshly created native module from
 * the project package, jump to launch the update page the way JS does, and clickOk to run the
 * download and wait for its result.
 */
package com.pritenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.soloader.SoLoader;
import com.pritenia.rnmethod.RNGlobalMethod;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.invocation.InvocationOnMock;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.Arrays;

/**
 * 扮演 React Native 的JS端和原生桥（当前Activity、事件接收和 Arguments.createMap），
 * 以及 127.0.0.1 上的升级服务器
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ReactHost {

    protected static final byte[] APK = "apk".getBytes();
    /**
     * Used by the tests as the md5Sum that matches APK.
     */
    protected static final String APK_MD5 = "44B7D352026EF7177875A6CB619D638F";

    protected Activity mActivity;
    protected ReactApplicationContext mReactContext;
    protected ReactPackage mPackage;
    /**
     * Both mocks answer through print, so every call on them is logged as "JS <- name[args]" and
     * returns null.
     */
    protected RCTEventEmitter mEmitter = mock(RCTEventEmitter.class, ReactHost::print);
    protected WritableMap mMap = mock(WritableMap.class, ReactHost::print);
    private MockedStatic<Arguments> mArguments;
    private HttpServer mServer;

    @Before
    public void setUpHost() throws Exception {
        // Port 0 asks the system for any free port; jump reads the actual port back from the
        // server address.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves APK at /app.apk with its exact length, so the download reads precisely those
        // bytes.
        mServer.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            exchange.getResponseBody().write(APK);
            exchange.close();
        });
        mServer.start();
        // Test mode keeps SoLoader from loading native libraries when the React context is
        // created.
        SoLoader.setInTestMode();
        // The static mock stays active on this thread until tearDownHost closes it; a second
        // mockStatic of Arguments while one is open would fail.
        mArguments = mockStatic(Arguments.class);
        mArguments.when(Arguments::createMap).thenReturn(mMap);
        CatalystInstance catalyst = mock(CatalystInstance.class, RETURNS_DEEP_STUBS);
        // Every getJSModule(RCTEventEmitter) call returns mEmitter, so tests can verify events by
        // view id and name.
        doReturn(mEmitter).when(catalyst).getJSModule(RCTEventEmitter.class);
        mActivity = Robolectric.setupActivity(Activity.class);
        mReactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        mReactContext.initializeWithInstance(catalyst);
        // Resuming with mActivity makes it the context's current activity, so activity starts and
        // permission requests made through the context show up on mActivity.
        mReactContext.onResume(mActivity);
        // Index 1 relies on MainActivity listing RNMethodPackage second.
        mPackage = new MainActivity().getPackages().get(1);
    }

    @After
    public void tearDownHost() {
        mArguments.close();
        mServer.stop(0);
    }

    /**
     * 取包创建的原生模块
     */
    protected <T> T module(Class<T> type) {
        // Creates a new module set on each call and returns the first instance of the type, or
        // null if none matches.
        for (NativeModule module : mPackage.createNativeModules(mReactContext)) {
            if (type.isInstance(module)) {
                return type.cast(module);
            }
        }
        return null;
    }

    /**
     * JS端调用 jump2autoUpdatePage，启动升级页面
     */
    protected Activity jump(String md5Sum, Boolean forceUpdate) {
        // The base ends in /update/, but the download path starts with a slash, so it resolves to
        // /app.apk at the server root.
        String baseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/update/";
        module(RNGlobalMethod.class).jump2autoUpdatePage(baseUrl, "/app.apk", "修复问题", md5Sum, "2.0.0", forceUpdate);
        // The module starts AutoActivity from the current activity; that intent, extras included,
        // is replayed into a real AutoActivity set up through onCreate.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(AutoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AutoActivity.class, intent).setup().get();
    }

    protected Intent clickOk(Activity activity) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        // The download runs on a real thread and posts its result to the main looper, which runs
        // here only when idled. The loop idles it every 10 ms, up to 500 times (about five
        // seconds), until onDownloaded finishes the activity.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        // Null when the download failed, since failure shows a toast and starts nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Object print(InvocationOnMock invocation) {
        // toString gets a fixed label, so printing a mock, such as the map inside logged event
        // arguments, shows a readable name instead of logging another call and showing null.
        if (invocation.getMethod().getName().equals("toString")) {
            return "WritableMap";
        }
        System.out.println("JS <- " + invocation.getMethod().getName() + Arrays.toString(invocation.getArguments()));
        return null;
    }
}
