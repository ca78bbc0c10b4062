/*
 * Plays the JS side in one run, calling each native module in turn. It prints constants,
 * callbacks, dialog texts, permission requests, progress state, web view events, the installer
 * intent and whether the process was killed. Nothing is asserted; it shows what a JS caller would
 * see through the same host the tests use.
 */
package com.pritenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.uimanager.ThemedReactContext;
import com.pritenia.dialog.MProgressDialog;
import com.pritenia.rnmethod.PermissionsMethod;
import com.pritenia.rnmethod.ProgressDialogMethod;
import com.pritenia.rnmethod.RNGlobalConstants;
import com.pritenia.rnmethod.RNGlobalMethod;
import com.pritenia.rnmethod.WebViewMethod;
import com.pritenia.view.BFWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Arrays;

/**
 * 示例：扮演JS端，依次调用每个原生模块并打印结果。运行：mvn test -Dtest=ReactHostExample
 */
public class ReactHostExample extends ReactHost {

    /**
     * Prints whatever arguments a module passes back, standing in for a JS callback.
     */
    private final Callback mCallback = args -> System.out.println("callback: " + Arrays.toString(args));

    /**
     * Prints the text of the given view in the newest dialog and returns the dialog for further
     * clicks.
     */
    private Dialog printDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog: " + ((TextView) dialog.findViewById(id)).getText());
        return dialog;
    }

    @Test
    public void run() throws Exception {
        RNGlobalMethod global = module(RNGlobalMethod.class);
        System.out.println("constants: " + module(RNGlobalConstants.class).getConstants());
        // The JSON keys are those UrlBean reads; after saveIsCustom(true), the second constants
        // dump shows these addresses.
        global.saveCustomUrl("{\"appApi\":\"http://127.0.0.1:8001\",\"webApi\":\"http://127.0.0.1:9001\",\"auto_update_url\":\"http://127.0.0.1:8081\"}");
        global.saveIsCustom(true);
        System.out.println("custom constants: " + module(RNGlobalConstants.class).getConstants());
        global.getVersionCode(mCallback);

        // The recorded request shows which permissions checkPhotoPermission asked for.
        global.checkPhotoPermission();
        System.out.println("asked: " + Arrays.toString(shadowOf(mActivity).getLastRequestedPermission().requestedPermissions));
        module(PermissionsMethod.class).requestCameraPermissions(mCallback);
        // Allowing in the explanation dialog starts the system request, which is printed but never
        // answered, so mCallback is not invoked here.
        printDialog(R.id.title).findViewById(R.id.allow).performClick();
        System.out.println("asked: " + shadowOf(mActivity).getNextStartedActivityForResult().intent.getExtras());

        module(ProgressDialogMethod.class).showProgress("加载中", 1);
        System.out.println("progress showing: " + MProgressDialog.isShowing());
        // With a one-second duration, the dialog is gone after one second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("progress showing after 1s: " + MProgressDialog.isShowing());

        WebViewMethod manager = (WebViewMethod) mPackage.createViewManagers(mReactContext).get(0);
        BFWebView view = manager.createView(new ThemedReactContext(mReactContext, mActivity), null);
        manager.loadHtml(view, "<p>支付</p>");
        // The shadow WebView does not run the client itself, so page events are fired by hand;
        // each reaches the mock emitter and is printed.
        shadowOf(view).getWebViewClient().onPageFinished(view, null);
        view.payComplete(true);
        manager.canGoBack(view, 0);

        Activity auto = jump(APK_MD5, false);
        printDialog(R.id.dialog_title);
        printDialog(R.id.dialog_content);
        System.out.println("installer: " + clickOk(auto));
        // exitApp kills the process, which Robolectric records instead of carrying out.
        global.exitApp();
        System.out.println("killed: " + ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
