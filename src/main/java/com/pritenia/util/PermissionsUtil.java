/*
 * Requests runtime permissions in three steps: it filters out those already granted, optionally
 * shows a CommonDialog explaining the need, then asks the system through a headless fragment added
 * to the activity. The fragment receives the system result and invokes the PermissionsCall only
 * when everything asked was granted. Denial, cancelling the explanation dialog and an empty result
 * invoke nothing, so callers get no failure signal.
 */
package com.pritenia.util;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.pritenia.lable.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请，先弹出说明对话框，再向系统申请
 */
public class PermissionsUtil {

    /**
     * Tag under which each request fragment is added; every request adds a new fragment with this
     * same tag.
     */
    private static final String TAG = "PermissionsFragment";
    private static PermissionsUtil mInstance;

    /**
     * Lazily creates one shared instance; per-request state lives in each fragment, not here.
     */
    public static synchronized PermissionsUtil getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsUtil();
        }
        return mInstance;
    }

    public void requestLocationPermissions(Activity activity, PermissionsCall call) {
        // Both location permissions are requested together; if one is already granted only the
        // other is asked, e.g. with coarse granted only fine goes into the request.
        requestPermissions(activity, DialogEnum.LOCATION, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, call);
    }

    public void requestCameraPermissions(Activity activity, PermissionsCall call) {
        requestPermissions(activity, DialogEnum.CAMERA, new String[]{Manifest.permission.CAMERA}, call);
    }

    public void requestContactPermissions(Activity activity, PermissionsCall call) {
        requestPermissions(activity, DialogEnum.CONTACT, new String[]{Manifest.permission.READ_CONTACTS}, call);
    }

    /**
     * 已全部授权时直接回调，否则说明后只申请未授权的权限
     */
    public void requestPermissions(final Activity activity, DialogEnum type, String[] permissions, final PermissionsCall call) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Only the permissions still missing are passed on to the system request.
        final String[] request = denied.toArray(new String[0]);
        // If nothing is missing, the callback runs at once and synchronously, with no dialog and
        // no system request.
        if (request.length == 0) {
            call.isJurisdiction();
        } else if (type == DialogEnum.NONE) {
            // NONE skips the explanation and goes straight to the system request.
            request(activity, request, call);
        } else {
            final CommonDialog dialog = new CommonDialog(activity, type);
            dialog.show(new CommonDialog.DialogListener() {
                @Override
                public void allow() {
                    dialog.dismiss();
                    request(activity, request, call);
                }

                @Override
                public void cancel() {
                    // Cancel only closes the dialog; the callback is never invoked for this
                    // request.
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 通过无界面的Fragment申请，任何Activity都能收到结果
     */
    private void request(Activity activity, String[] permissions, PermissionsCall call) {
        PermissionsFragment fragment = new PermissionsFragment();
        fragment.mCall = call;
        // Adding the fragment and then executing pending transactions attaches it immediately,
        // which requestPermissions needs because it goes through the fragment's host activity.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commit();
        activity.getFragmentManager().executePendingTransactions();
        // Request code 1 is fixed; the result handler does not check it, because each fragment
        // serves one request.
        fragment.requestPermissions(permissions, 1);
    }

    public static class PermissionsFragment extends Fragment {

        private PermissionsCall mCall;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment removes itself before checking results, so it is gone whatever the
            // outcome.
            getFragmentManager().beginTransaction().remove(this).commit();
            // Any single denial returns early: results [granted, denied] give no callback.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            // An empty result array, as when the request is interrupted, also gives no callback.
            if (grantResults.length > 0) {
                mCall.isJurisdiction();
            }
        }
    }

    public interface PermissionsCall {
        void isJurisdiction();
    }
}
