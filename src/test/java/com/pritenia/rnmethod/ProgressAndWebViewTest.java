/*
 * Checks the progress module's timed auto-hide and its explicit hide. It also checks that the web
 * view manager loads URLs and HTML, reports back navigation, and relays page and payment events to
 * JS through the mock emitter and map.
 */
package com.pritenia.rnmethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebViewClient;

import com.facebook.react.uimanager.ThemedReactContext;
import com.pritenia.ReactHost;
import com.pritenia.dialog.MProgressDialog;
import com.pritenia.view.BFWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

import java.time.Duration;

public class ProgressAndWebViewTest extends ReactHost {

    @Test
    public void progressShowsAndHides() {
        ProgressDialogMethod method = module(ProgressDialogMethod.class);
        // The second argument acts as seconds before auto-hide: after 1 s of looper time the
        // dialog still shows, and after 2 s it is gone.
        method.showProgress("加载中", 2);
        assertEquals("加载中", ((ShadowProgressDialog) shadowOf(ShadowDialog.getLatestDialog())).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MProgressDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(MProgressDialog.isShowing());
        method.showProgress("加载中", 60);
        // hideProgress closes the dialog long before its 60-second timer runs out.
        method.hideProgress();
        assertFalse(MProgressDialog.isShowing());
    }

    @Test
    public void webViewLoadsAndSendsEvents() {
        WebViewMethod manager = (WebViewMethod) mPackage.createViewManagers(mReactContext).get(0);
        BFWebView view = manager.createView(new ThemedReactContext(mReactContext, mActivity), null);
        manager.loadUrl(view, "http://127.0.0.1/a");
        assertEquals("http://127.0.0.1/a", shadowOf(view).getLastLoadedUrl());
        manager.loadHtml(view, "<p>支付</p>");
        assertEquals("<p>支付</p>", shadowOf(view).getLastLoadDataWithBaseURL().data);

        // An empty history cannot go back, and after two entries it can. Each call emits
        // onCanGoBack with the same mock map, hence two receiveEvent calls.
        manager.canGoBack(view, 0);
        verify(mMap).putBoolean("canGoBack", false);
        shadowOf(view).pushEntryToHistory("http://127.0.0.1/a");
        shadowOf(view).pushEntryToHistory("http://127.0.0.1/b");
        manager.canGoBack(view, 0);
        verify(mMap).putBoolean("canGoBack", true);
        verify(mEmitter, times(2)).receiveEvent(view.getId(), "onCanGoBack", mMap);

        // This is the client BFWebView installs; calling it directly stands in for real page
        // loads.
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageStarted(view, "http://127.0.0.1/a", null);
        client.onPageFinished(view, "http://127.0.0.1/a");
        client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "error", "http://127.0.0.1/a");
        view.payComplete(true);
        // Start, finish and error events carry no payload, while payComplete puts status into a
        // map and sends onPayComplete.
        verify(mEmitter).receiveEvent(view.getId(), "onStart", null);
        verify(mEmitter).receiveEvent(view.getId(), "onFinish", null);
        verify(mEmitter).receiveEvent(view.getId(), "onError", null);
        verify(mMap).putBoolean("status", true);
        verify(mEmitter).receiveEvent(view.getId(), "onPayComplete", mMap);
    }
}
