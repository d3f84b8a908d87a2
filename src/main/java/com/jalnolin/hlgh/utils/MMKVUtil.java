/*
 * Keeps per-day values in the default MMKV store under keys made of a prefix and the local date,
 * so each new day starts from unwritten keys that read as 0 or false. It holds one xxl counter and
 * four independent privilege-button flags.
 */
package com.jalnolin.hlgh.utils;

import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MMKVUtil {



    /**
     * 当日xxl计数加一
     */
    public static void addXxlTodayCount() {
        MMKV kv = MMKV.defaultMMKV();
        // A missing key decodes as 0, so the first call of the day stores 1. The key is taken
        // once, so a day that turns meanwhile does not carry the old count into the new one.
        String key = todayKey("xxl");
        int count = kv.decodeInt(key);
        count++;
        kv.encode(key, count);
    }

    /**
     * Builds keys such as xxl followed by the eight-digit year, month and day, taken from the
     * device clock and default time zone. A new formatter is made on each call.
     */
    private static String todayKey(String prefix) {
        Date date = new Date();
        return prefix + new SimpleDateFormat("yyyyMMdd").format(date);
    }

    /**
     * Returns 0 when nothing has been counted today.
     */
    public static int getXxlTodayCount() {
        return MMKV.defaultMMKV().decodeInt(todayKey("xxl"));
    }



    /**
     * True only after setPrivilegeBtn1 has been called on the same calendar day. The other three
     * buttons follow the same pattern with their own keys.
     */
    public static boolean getPrivilegeBtn1() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        return defaultMMKV.decodeBool(todayKey("privilegeBtn1"));
    }
    public static void setPrivilegeBtn1() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        defaultMMKV.encode(todayKey("privilegeBtn1"), true);
    }
    public static boolean getPrivilegeBtn2() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        return defaultMMKV.decodeBool(todayKey("privilegeBtn2"));
    }
    public static void setPrivilegeBtn2() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        defaultMMKV.encode(todayKey("privilegeBtn2"), true);
    }
    public static boolean getPrivilegeBtn3() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        return defaultMMKV.decodeBool(todayKey("privilegeBtn3"));
    }
    public static void setPrivilegeBtn3() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        defaultMMKV.encode(todayKey("privilegeBtn3"), true);
    }

    public static boolean getPrivilegeBtn4() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        return defaultMMKV.decodeBool(todayKey("privilegeBtn4"));
    }
    public static void setPrivilegeBtn4() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        defaultMMKV.encode(todayKey("privilegeBtn4"), true);
    }



}
