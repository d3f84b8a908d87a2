/*
 * Logs at error level to Logcat, only while AppConfig.isDebug() returns true.
 */
package com.jalnolin.hlgh.utils;

import android.util.Log;

import com.jalnolin.hlgh.other.AppConfig;

public class LogUtils {

    public static void log(String Tag,String data){
        if (AppConfig.isDebug()) {
            Log.e(Tag,data);
        }
    }


}
