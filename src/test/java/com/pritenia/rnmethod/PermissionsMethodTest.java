/*
 * Tests the permission module against Robolectric's permission records. An already granted
 * permission calls back at once, and the explanation dialog leads to a system request for only the
 * missing permissions. Denial or cancel never calls back, and a request from an array skips the
 * dialog. answer plays the system dialog by replying to the recorded request.
 */
package com.pritenia.rnmethod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.pritenia.R;
import com.pritenia.ReactHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class PermissionsMethodTest extends ReactHost {

    /**
     * One mock callback per test; verify checks that it was invoked with no arguments.
     */
    private final Callback mCallback = mock(Callback.class);

    /**
     * 系统收到的申请，并以 result 回复
     */
    private String[] answer(int result) {
        // Robolectric records the system permission request as an activity started for result,
        // carrying the requested names as an extra.
        Intent request = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // Replying with -1 and the names and results extras delivers the answer to the request
        // fragment's onRequestPermissionsResult, with every permission getting the same result.
        shadowOf(mActivity).receiveResult(request, -1, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return names;
    }

    private void clickDialog(String title, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the title first, so the test confirms which explanation was shown before
        // clicking.
        assertEquals(title, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(button).performClick();
    }

    @Test
    public void grantedCallsBackWithoutDialog() {
        // With contacts already granted nothing is missing, so the callback runs synchronously and
        // no dialog is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        module(PermissionsMethod.class).requestContactPermissions(mCallback);
        verify(mCallback).invoke();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void allowAsksMissingAndGrantCallsBack() {
        // Coarse location is granted beforehand, so only fine location may appear in the system
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        module(PermissionsMethod.class).requestLocationPermissions(mCallback);
        clickDialog("定位权限", R.id.allow);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, answer(PackageManager.PERMISSION_GRANTED));
        verify(mCallback).invoke();
    }

    @Test
    public void denyOrCancelCallsNothing() {
        module(PermissionsMethod.class).requestCameraPermissions(mCallback);
        clickDialog("相机权限", R.id.allow);
        // A denied answer makes the fragment return before calling back.
        answer(PackageManager.PERMISSION_DENIED);
        module(PermissionsMethod.class).requestContactPermissions(mCallback);
        clickDialog("通讯录权限", R.id.cancel);
        // Cancel only closes the dialog, so no system request is recorded.
        assertNull(shadowOf(mActivity).getNextStartedActivityForResult());
        verify(mCallback, never()).invoke();
    }

    @Test
    public void arrayAsksWithoutDialog() {
        // The mocked array holds just the camera permission.
        ReadableArray array = mock(ReadableArray.class);
        when(array.size()).thenReturn(1);
        when(array.getString(0)).thenReturn(Manifest.permission.CAMERA);
        module(PermissionsMethod.class).requestPermissions(array, mCallback);
        // An array request shows no dialog and goes straight to the system request.
        assertNull(ShadowDialog.getLatestDialog());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, answer(PackageManager.PERMISSION_GRANTED));
        verify(mCallback).invoke();
    }
}
