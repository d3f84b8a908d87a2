/*
 * Login request. The constructor fills open_id from PreManager.openId(), platform defaults to "1",
 * and getApi returns ConstantUrlApi.LoginUrl.
 */
package com.jalnolin.hlgh.http.api;

import com.jalnolin.hlgh.utils.PreManager;
import com.hjq.http.config.IRequestApi;

/**
 * 登陆接口
 */

public final class LoginApi implements IRequestApi {

    private String open_id;                // 用户openId
    private String platform = "1";          //平台

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOpen_id() {
        return open_id;
    }

    public LoginApi setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    /**
     * open_id is read only once, here, so an id saved after construction needs setOpen_id before
     * the request is sent.
     */
    public LoginApi() {
        open_id = PreManager.openId();
    }

    @Override
    public String getApi() {
        return ConstantUrlApi.LoginUrl;
    }
}
