package com.jalnolin.hlgh.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalnolin.hlgh.app.AppApplication;

import java.util.UUID;

/**
 * Local storage in SharedPreferences. Objects are kept as Gson JSON in the same store as the
 * strings, so getString of a key written by put gives its JSON.
 */
public class PreManager {

    private static final String NAME = "hlgh";
    private static final String OPEN_ID = "open_id";
    private static final Gson GSON = new Gson();

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static <T> T get(String key, Class<T> clazz) {
        return get(AppApplication.instance, key, clazz);
    }

    /**
     * The stored object, or null when the key is missing.
     */
    public static <T> T get(Context context, String key, Class<T> clazz) {
        String json = getString(context, key);
        return json == null ? null : GSON.fromJson(json, clazz);
    }

    public static void put(String key, Object value) {
        put(AppApplication.instance, key, value);
    }

    public static void put(Context context, String key, Object value) {
        putString(context, key, GSON.toJson(value));
    }

    /**
     * The stored string, or null when the key is missing.
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    /**
     * This device's open id, made once and kept.
     */
    public static String openId() {
        String openId = getString(AppApplication.instance, OPEN_ID);
        if (CommonUtils.isEmpty(openId)) {
            createOpenId();
            openId = getString(AppApplication.instance, OPEN_ID);
        }
        return openId;
    }

    /**
     * Replaces the open id, so the next login makes a new user.
     */
    public static void createOpenId() {
        putString(AppApplication.instance, OPEN_ID, UUID.randomUUID().toString().replace("-", ""));
    }
}
