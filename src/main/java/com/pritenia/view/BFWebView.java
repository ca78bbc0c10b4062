/*
 * A WebView with JavaScript turned on that exposes itself to pages as window.android. It forwards
 * page start, page finish, load errors and the page's payment result to one BFWebViewListener.
 * setListener must be called before any load, because the client callbacks and payComplete call
 * the listener without a null check.
 */
package com.pritenia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 自定义WebView，页面通过 window.android.payComplete(boolean) 通知支付结果
 */
public class BFWebView extends WebView {

    private BFWebViewListener mListener;

    public BFWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // Only methods marked @JavascriptInterface are reachable from page script through this
        // object.
        addJavascriptInterface(this, "android");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mListener.pageStart();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mListener.pageFinish();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mListener.pageError();
            }
        });
    }

    public void setListener(BFWebViewListener listener) {
        mListener = listener;
    }

    /**
     * 页面JS调用，通知支付结果
     */
    @JavascriptInterface
    public void payComplete(boolean isComplete) {
        // WebView calls this on its own JavaScript thread, not the main thread, so the listener
        // runs there too.
        mListener.payComplete(isComplete);
    }

    public interface BFWebViewListener {
        void pageStart();

        void pageFinish();

        void pageError();

        void payComplete(boolean isComplete);
    }
}
