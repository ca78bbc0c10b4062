/*
 * Keeps one app-wide progress dialog in a static field, so any caller can show it and a later
 * caller, even from another class, can close it.
 */
package com.pritenia.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局加载对话框
 */
public class MProgressDialog {

    private static ProgressDialog mProgressDialog;

    public static void showProgress(Context context, String message) {
        mProgressDialog = ProgressDialog.show(context, null, message);
    }

    public static void dismissProgress() {
        // Dismissing with nothing shown, or twice, does nothing because of the null check and the
        // reset to null.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public static boolean isShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }
}
