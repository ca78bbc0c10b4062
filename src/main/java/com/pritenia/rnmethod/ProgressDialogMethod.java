/*
 * Lets JavaScript show a progress dialog that closes itself after a number of seconds or on
 * request. showProgress opens the dialog through MProgressDialog's static methods and schedules
 * hideProgress on a main-looper Handler. hideProgress closes the dialog and clears every pending
 * timer on that Handler.
 */
package com.pritenia.rnmethod;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pritenia.dialog.MProgressDialog;

public class ProgressDialogMethod extends ReactContextBaseJavaModule {

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ProgressDialogMethod(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ProgressDialogMethod";
    }

    @ReactMethod
    public void showProgress(String message, int delay) {
        if (isSafeContext() && !MProgressDialog.isShowing()) {
            MProgressDialog.showProgress(getCurrentActivity(), message);
        }
        // A timer is posted even when no dialog was opened. The first timer to fire hides the
        // dialog and removes the others.
        dismissDelayed(delay);
    }

    @ReactMethod
    public void hideProgress() {
        if (MProgressDialog.isShowing()) {
            MProgressDialog.dismissProgress();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public boolean isSafeContext() {
        return getCurrentActivity() != null && !getCurrentActivity().isFinishing();
    }

    public void dismissDelayed(int delay) {
        // delay is in seconds; for example, 3 becomes a 3000 ms post.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, delay * 1000);
    }
}
