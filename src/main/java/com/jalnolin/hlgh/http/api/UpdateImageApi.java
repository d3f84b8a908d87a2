/*
 * Avatar upload request that holds the image as a File. setImage returns this for chaining, and
 * getApi returns the fixed path update/image.
 */
package com.jalnolin.hlgh.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.File;

/**
 *  上传用户头像接口
 */
public final class UpdateImageApi implements IRequestApi {

    private File image;

    public UpdateImageApi setImage(File image) {
        this.image = image;
        return this;
    }

    @Override
    public String getApi() {
        return "update/image";
    }
}
