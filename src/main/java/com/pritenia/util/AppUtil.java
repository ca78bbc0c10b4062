/*
 * Persists a custom server-address JSON string and an on/off flag in a private SharedPreferences
 * file. init must run first, since every other method uses the static mPreferences it sets.
 */
package com.pritenia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pritenia.bean.UrlBean;

/**
 * 保存自定义服务器地址
 */
public class AppUtil {

    private static final String CUSTOM_URL = "customUrl";
    private static final String IS_CUSTOM = "isCustom";

    private static SharedPreferences mPreferences;

    public static void init(Context context) {
        mPreferences = context.getSharedPreferences("app_util", Context.MODE_PRIVATE);
    }

    /**
     * 保存JS端传来的地址JSON，键同{@link UrlBean}
     */
    public static void saveCustomUrl(String customUrl) {
        // The string is stored as given and is parsed only when read back.
        mPreferences.edit().putString(CUSTOM_URL, customUrl).apply();
    }

    public static UrlBean getCustomUrl() {
        // Parsing happens on each read; with nothing saved, the default "{}" gives a UrlBean with
        // no fields filled from JSON.
        return new Gson().fromJson(mPreferences.getString(CUSTOM_URL, "{}"), UrlBean.class);
    }

    public static void saveIsCustom(boolean isCustom) {
        mPreferences.edit().putBoolean(IS_CUSTOM, isCustom).apply();
    }

    public static boolean getIsCustom() {
        return mPreferences.getBoolean(IS_CUSTOM, false);
    }
}
