/*
 * Read-only holder of a token and user-info string; no code here sets either.
 */
package com.jalnolin.hlgh.ui.bean;

public class User {

    String token;
    private String userInfo;

    public String getToken() {
        return token;
    }

    public String getUserInfo() {
        return userInfo;
    }
}
