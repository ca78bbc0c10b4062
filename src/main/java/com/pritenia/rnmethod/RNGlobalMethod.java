/*
 * Gathers app-level actions that JavaScript can call as the module RNGlobalMethod. These open the
 * update screen, ask for camera and storage access, read the version name, store custom URL
 * settings through AppUtil and end the process. Methods that need an activity first check
 * isSafeContext. When there is no current activity, or it is finishing, they do nothing, and any
 * callback they were given is not invoked.
 */
package com.pritenia.rnmethod;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pritenia.AutoActivity;
import com.pritenia.util.AppUtil;

public class RNGlobalMethod extends ReactContextBaseJavaModule {

    /**
     * Request code passed to ActivityCompat.requestPermissions. The grant result arrives in the
     * activity's onRequestPermissionsResult with this value.
     */
    public final static int photoPermissionReqCode = 2;

    public RNGlobalMethod(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNGlobalMethod";
    }

    @ReactMethod
    public void jump2autoUpdatePage(String baseUrl, String downloadUrl, String updateInfo, String md5Sum, String appVersion, Boolean forceUpdate) {
        Log.d("baseUrl", String.valueOf(baseUrl));
        Log.d("downloadUrl", String.valueOf(downloadUrl));
        Log.d("updateInfo", String.valueOf(updateInfo));
        Log.d("md5Sum", String.valueOf(md5Sum));
        Log.d("appVersion", String.valueOf(appVersion));
        Log.d("forceUpdate", String.valueOf(forceUpdate));
        // Passes each argument to AutoActivity as an extra of the same name. A null forceUpdate
        // from JS becomes false through Boolean.TRUE.equals.
        if (isSafeContext()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("baseUrl", baseUrl);
            bundle.putString("downloadUrl", downloadUrl);
            bundle.putString("md5Sum", md5Sum);
            bundle.putString("updateInfo", updateInfo);
            bundle.putString("appVersion", appVersion);
            bundle.putBoolean("forceUpdate", Boolean.TRUE.equals(forceUpdate));
            intent.putExtras(bundle);
            intent.setClass(getCurrentActivity(), AutoActivity.class);
            getCurrentActivity().startActivity(intent);
        }
    }

    @ReactMethod
    public void checkPhotoPermission() {

        // Below Android M nothing is requested, since runtime permissions began there. If either
        // permission is missing, both are requested together.
        if (isSafeContext() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getCurrentActivity(),
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, photoPermissionReqCode);
                return;
            }
        }
    }

    /**
     * 获取版本名称
     *
     * @param callback
     */
    @ReactMethod
    public void getVersionCode(final Callback callback) {
        //获取版本名称
        if (isSafeContext()) {
            PackageManager manager = getCurrentActivity().getPackageManager();
            // Stays an empty string if the package lookup throws, so JS then receives an empty
            // version name.
            String versionName = "";
            try {
                PackageInfo info = manager.getPackageInfo(getCurrentActivity().getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            callback.invoke(versionName);
        }
    }
    
    @ReactMethod
    public void saveCustomUrl(String customUrl) {
        // AppUtil also supplies the custom flag and URLs that RNGlobalConstants reads in
        // getConstants.
        AppUtil.saveCustomUrl(customUrl);
    }

    @ReactMethod
    public void saveIsCustom(boolean isCustom) {
        AppUtil.saveIsCustom(isCustom);
    }

    @ReactMethod
    public void exitApp() {
        // Kills this app's own process at once, without running activity or service lifecycle
        // callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public Boolean isSafeContext() {
        return getCurrentActivity() != null && !getCurrentActivity().isFinishing();
    }

}
