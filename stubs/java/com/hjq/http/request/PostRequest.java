// Replacement for EasyHttp's PostRequest: the api's fields as a form, or a JSON body when one is given.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.body.JsonBody;

import java.util.Map;
import java.util.function.Supplier;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public final class PostRequest extends BaseRequest<PostRequest> {

    private JsonBody mBody;

    public PostRequest(LifecycleOwner owner, String server, Map<String, Supplier<String>> headers) {
        super(owner, server, headers);
    }

    /**
     * Sent instead of the api's fields.
     */
    public PostRequest body(JsonBody body) {
        mBody = body;
        return this;
    }

    @Override
    protected void fill(Request.Builder builder, HttpUrl url, Map<String, String> params) {
        if (mBody != null) {
            builder.url(url).post(mBody.toRequestBody());
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        params.forEach(form::add);
        builder.url(url).post(form.build());
    }
}
