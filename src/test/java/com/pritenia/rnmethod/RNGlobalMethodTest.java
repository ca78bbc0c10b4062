/*
 * Tests the global module. Constants fall back to built-in server addresses until a saved custom
 * JSON is switched on by the is_custom flag. It also checks that the version comes back through a
 * callback, that exitApp kills the process, and that the photo permission check asks only when
 * something is missing.
 */
package com.pritenia.rnmethod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Process;

import com.facebook.react.bridge.Callback;
import com.pritenia.ReactHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.Map;

public class RNGlobalMethodTest extends ReactHost {

    @Test
    public void customServerReplacesFileUrls() {
        RNGlobalMethod method = module(RNGlobalMethod.class);
        // Each module call creates a new instance, so these constants come from a fresh
        // getConstants that reads AppUtil.
        Map<String, Object> constants = module(RNGlobalConstants.class).getConstants();
        assertEquals("http://127.0.0.1:8000", constants.get("appApi"));
        assertEquals(false, constants.get("is_custom"));
        assertEquals("1.0.0", constants.get("currentVersion"));
        assertEquals("400-000-0000", constants.get("contactHelpTel"));

        // The keys appApi, webApi and auto_update_url map onto constants of the same names.
        method.saveCustomUrl("{\"appApi\":\"http://127.0.0.1:1\",\"webApi\":\"http://127.0.0.1:2\",\"auto_update_url\":\"http://127.0.0.1:3\"}");
        method.saveIsCustom(true);
        constants = module(RNGlobalConstants.class).getConstants();
        assertEquals(true, constants.get("is_custom"));
        assertEquals("http://127.0.0.1:1", constants.get("appApi"));
        assertEquals("http://127.0.0.1:2", constants.get("webApi"));
        assertEquals("http://127.0.0.1:3", constants.get("auto_update_url"));

        // Turning the flag off restores the defaults even though the custom JSON stays saved.
        method.saveIsCustom(false);
        constants = module(RNGlobalConstants.class).getConstants();
        assertEquals("http://127.0.0.1:9000", constants.get("webApi"));
        assertEquals("http://127.0.0.1:8080", constants.get("auto_update_url"));
    }

    @Test
    public void versionAndExit() {
        RNGlobalMethod method = module(RNGlobalMethod.class);
        Callback callback = mock(Callback.class);
        method.getVersionCode(callback);
        // The version is passed back as its name string.
        verify(callback).invoke("1.0.0");
        method.exitApp();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void checkPhotoPermissionAsksOnlyWhenMissing() {
        RNGlobalMethod method = module(RNGlobalMethod.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        method.checkPhotoPermission();
        // With both permissions held, no request is recorded.
        assertNull(shadowOf(mActivity).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        method.checkPhotoPermission();
        // With only camera missing, the request still lists both camera and storage.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(mActivity).getLastRequestedPermission().requestedPermissions);
    }
}
