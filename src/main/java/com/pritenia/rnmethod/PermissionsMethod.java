/*
 * Exposes permission requests to JavaScript as the native module PermissionsMethod. Each method
 * passes the current activity to the PermissionsUtil singleton and wraps the JS callback in a
 * PermissionsCall. That wrapper's isJurisdiction hook invokes the callback with no arguments, so
 * no denial result reaches JS through this module.
 */
package com.pritenia.rnmethod;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.pritenia.util.DialogEnum;
import com.pritenia.util.PermissionsUtil;

public class PermissionsMethod extends ReactContextBaseJavaModule {
    public PermissionsMethod(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void requestPermissions(ReadableArray array, final Callback callBack) {
        String[] permissions = new String[array.size()];
        for (int i = 0; i < permissions.length; i++) {
            permissions[i] = array.getString(i);
        }
        PermissionsUtil.getInstance().requestPermissions(getCurrentActivity(), DialogEnum.NONE, permissions, new PermissionsUtil.PermissionsCall() {
            @Override
            public void isJurisdiction() {
                // A React Native Callback allows only one invocation, so a second isJurisdiction
                // call for the same request would be rejected by the bridge.
                callBack.invoke();
            }
        });
    }

    @ReactMethod
    public void requestLocationPermissions(final Callback callBack) {
        PermissionsUtil.getInstance().requestLocationPermissions(getCurrentActivity(), new PermissionsUtil.PermissionsCall() {
            @Override
            public void isJurisdiction() {
                callBack.invoke();
            }
        });
    }

    @ReactMethod
    public void requestCameraPermissions(final Callback callBack) {
        PermissionsUtil.getInstance().requestCameraPermissions(getCurrentActivity(), new PermissionsUtil.PermissionsCall() {
            @Override
            public void isJurisdiction() {
                callBack.invoke();
            }
        });
    }

    @ReactMethod
    public void requestContactPermissions(final Callback callBack) {
        PermissionsUtil.getInstance().requestContactPermissions(getCurrentActivity(), new PermissionsUtil.PermissionsCall() {
            @Override
            public void isJurisdiction() {
                callBack.invoke();
            }
        });
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name in NativeModules.
        return "PermissionsMethod";
    }
}
