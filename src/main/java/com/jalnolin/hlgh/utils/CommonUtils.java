package com.jalnolin.hlgh.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jalnolin.hlgh.app.AppApplication;

/**
 * Small helpers for numbers in strings, screen sizes and the app version.
 */
public class CommonUtils {

    /**
     * The whole number in the string, or 0 for null, empty or anything that is not one.
     */
    public static int strToInt(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕高度，单位 px
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕宽度，单位 dp
     */
    public static int getScreenWidthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    /**
     * 当前版本名
     */
    public static String getVersion() {
        try {
            return AppApplication.instance.getPackageManager()
                    .getPackageInfo(AppApplication.instance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
