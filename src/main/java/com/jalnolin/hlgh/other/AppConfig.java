package com.jalnolin.hlgh.other;

import com.jalnolin.hlgh.constant.Constant;

/**
 * App settings. Each server address the code names is read here, from the system property
 * hlgh.server.NAME, the given address being the default.
 */
public final class AppConfig {

    /**
     * 当前是否为调试模式
     */
    public static boolean isDebug() {
        return Boolean.getBoolean("hlgh.debug");
    }

    /**
     * 获取服务器主机地址
     */
    public static String getHostUrl() {
        return server("base", Constant.BASE_URL);
    }

    public static String server(String name, String given) {
        return System.getProperty("hlgh.server." + name, given);
    }
}
