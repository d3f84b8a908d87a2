/*
 * Logout request with no fields; getApi returns the fixed path user/logout.
 */
package com.jalnolin.hlgh.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *  退出登录请求接口
 */
public final class LogoutApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/logout";
    }
}
