/*
 * Requests a verification code by phone number; setPhone returns this so calls can be chained.
 */
package com.jalnolin.hlgh.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *  获取验证码接口
 */
public final class GetCodeApi implements IRequestApi {

    private String phone;

    public GetCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "code/get";
    }
}
