/*
 * Initialises the preference store in AppUtil at process start, before any activity or module
 * reads it.
 */
package com.pritenia;

import android.app.Application;

import com.pritenia.util.AppUtil;

/**
 * 应用入口，初始化工具类
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtil.init(this);
    }
}
