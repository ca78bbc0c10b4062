/*
 * Drives AutoActivity end to end through the RNGlobalMethod launch path in ReactHost. It covers
 * the prompt text, a successful download checked against the served bytes, a failed checksum, and
 * how forceUpdate controls the cancel button.
 */
package com.pritenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class AutoActivityTest extends ReactHost {

    @Test
    public void matchingMd5OpensInstaller() throws Exception {
        Activity activity = jump(APK_MD5.toLowerCase(), false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 2.0.0", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // clickOk waits until the activity finishes and returns the intent it started, here the
        // installer intent.
        Intent install = clickOk(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(activity.getExternalFilesDir(null), "update.apk");
        assertEquals(Uri.fromFile(file), install.getData());
        // The saved file must hold exactly the bytes the local server sent.
        assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void wrongMd5InstallsNothing() throws Exception {
        // A sum that differs from the served bytes' digest starts nothing and leaves the failure
        // toast.
        assertNull(clickOk(jump("00000000000000000000000000000000", false)));
        assertEquals("更新失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelFinishesUnlessForced() {
        Activity activity = jump(APK_MD5, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        assertTrue(activity.isFinishing());
        jump(APK_MD5, true);
        // forceUpdate true hides the cancel button through showOnlyOk.
        assertEquals(View.INVISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).getVisibility());
        // Null md5 and null forceUpdate still open the prompt, and a missing force flag counts as
        // not forced.
        jump(null, null);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).getVisibility());
    }
}
