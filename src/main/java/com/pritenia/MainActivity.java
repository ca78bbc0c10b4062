/*
 * Hosts the React Native screen: it names the JS component to mount, turns off developer support
 * and lists the packages whose native modules the JS side can call.
 */
package com.pritenia;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.pritenia.rnmethod.RNMethodPackage;

import java.util.Arrays;
import java.util.List;

/**
 * React Native 主页面
 */
public class MainActivity extends ReactActivity {

    /**
     * JS端注册的组件名
     */
    @Override
    protected String getMainComponentName() {
        return "pritenia";
    }

    @Override
    protected boolean getUseDeveloperSupport() {
        return false;
    }

    /**
     * 注册原生模块
     */
    @Override
    protected List<ReactPackage> getPackages() {
        // Order matters to callers that pick a package by index: the project's own package sits at
        // position 1.
        return Arrays.<ReactPackage>asList(new MainReactPackage(), new RNMethodPackage());
    }
}
