/*
 * Returns the display metrics of the resources reached through the given context.
 */
package com.pritenia.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceInfoUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
