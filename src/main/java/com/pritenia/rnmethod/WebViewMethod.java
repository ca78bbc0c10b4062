/*
 * Registers a native web view component that JavaScript uses under the name BFWebView.
 * createViewInstance builds each BFWebView and turns its listener callbacks into direct events.
 * getExportedCustomDirectEventTypeConstants maps those event names to the JS props that receive
 * them. The loadUrl and loadHtml props load content. Setting canGoBack to any value other than 1
 * steps back in history and reports the outcome as onCanGoBack.
 */
package com.pritenia.rnmethod;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.pritenia.view.BFWebView;

import java.util.Map;

/**
 * 自定义webView的ViewManager
 */
public class WebViewMethod extends SimpleViewManager<BFWebView> {

    /**
     * Each name serves both as the event sent through RCTEventEmitter and as its JS registration
     * prop.
     */
    private static final String EVENT_START = "onStart";
    private static final String EVENT_PAY = "onPayComplete";
    private static final String EVENT_BACK = "onCanGoBack";
    private static final String EVENT_FINISH = "onFinish";
    private static final String EVENT_ERROR = "onError";

    private boolean isStartOpen = true;

    /**
     * A null or empty url is ignored; otherwise the view is made to fill its parent before
     * loading.
     */
    @ReactProp(name = "loadUrl")
    public void loadUrl(BFWebView view, @Nullable String url) {
        if (!TextUtils.isEmpty(url)) {
            Log.e("WebViewMethod:loadUrl", url);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.loadUrl(url);
        }
    }

    @ReactProp(name = "loadHtml")
    public void loadHtml(BFWebView view, @Nullable String html) {
        if (!TextUtils.isEmpty(html)) {
            Log.e("WebViewMethod:loadHtml", html);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The markup is loaded as UTF-8 HTML with a null base URL, so relative links in it
            // have no page address to resolve against.
            view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @ReactProp(name = "canGoBack")
    public void canGoBack(BFWebView view, int type) {
        if (type != 1) {
            boolean canback = false;
            if (view != null && view.canGoBack()) {
                view.goBack();
                canback = true;
            }
            WritableMap map = Arguments.createMap();
            map.putBoolean("canGoBack", canback);
            ((ThemedReactContext) view.getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), EVENT_BACK, map);
        }

    }

    @ReactMethod
    public void canGoBack(Callback callback) {
    }

    @Override
    public String getName() {
        return "BFWebView";
    }

    @Override
    protected BFWebView createViewInstance(final ThemedReactContext reactContext) {
        final BFWebView bfWebView = new BFWebView(reactContext);
        // Events carry the view's React tag from getId, so JS routes them to the right component.
        // pageStart, pageFinish and pageError send no payload; payComplete sends a status boolean.
        bfWebView.setListener(new BFWebView.BFWebViewListener() {
            @Override
            public void pageStart() {
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(bfWebView.getId(), EVENT_START, null);

            }

            @Override
            public void pageFinish() {
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(bfWebView.getId(), EVENT_FINISH, null);
            }

            @Override
            public void pageError() {
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(bfWebView.getId(), EVENT_ERROR, null);
            }

            @Override
            public void payComplete(boolean isComplete) {
                WritableMap map = Arguments.createMap();
                map.putBoolean("status", isComplete);
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(bfWebView.getId(), EVENT_PAY, map);
            }

        });
        return bfWebView;
    }

    /**
     * 导出事件
     */
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        //这里导出JS事件，可以添加多个
        return MapBuilder.of(EVENT_START, MapBuilder.of("registrationName", EVENT_START),
                EVENT_BACK, MapBuilder.of("registrationName", EVENT_BACK),
                EVENT_FINISH, MapBuilder.of("registrationName", EVENT_FINISH),
                EVENT_ERROR, MapBuilder.of("registrationName", EVENT_ERROR),
                EVENT_PAY, MapBuilder.of("registrationName", EVENT_PAY));
    }

}
