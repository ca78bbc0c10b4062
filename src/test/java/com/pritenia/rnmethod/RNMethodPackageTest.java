/*
 * Checks that the package inherited from ReactHost builds native modules and view managers whose
 * names, collected in creation order, match one expected list.
 */
package com.pritenia.rnmethod;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ViewManager;
import com.pritenia.ReactHost;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RNMethodPackageTest extends ReactHost {

    @Test
    public void registersModulesAndViewManager() {
        List<String> names = new ArrayList<>();
        for (NativeModule module : mPackage.createNativeModules(mReactContext)) {
            ((BaseJavaModule) module).getMethods();
            names.add(module.getName());
        }
        for (ViewManager manager : mPackage.createViewManagers(mReactContext)) {
            names.add(manager.getName());
        }
        // The comparison depends on order: module names come first, then view manager names.
        assertEquals("[RNGlobalConstants, RNGlobalMethod, PermissionsMethod, ProgressDialogMethod, BFWebView]", names.toString());
    }
}
