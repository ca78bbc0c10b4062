/*
 * Registers the project's native code with React Native as four native modules and one view
 * manager, with no JS modules.
 */
package com.pritenia.rnmethod;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 注册本项目的原生模块和自定义View
 */
public class RNMethodPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A fresh set of module instances is built on every call, so no module state survives
        // between calls; values that must persist live in AppUtil preferences.
        return Arrays.<NativeModule>asList(new RNGlobalConstants(reactContext), new RNGlobalMethod(reactContext),
                new PermissionsMethod(reactContext), new ProgressDialogMethod(reactContext));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // WebViewMethod is the only view manager, so index 0 of this list is always it.
        return Arrays.<ViewManager>asList(new WebViewMethod());
    }
}
