// Replacement for EasyHttp's GetRequest: the api's fields as query parameters, after any query the path carries.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;
import java.util.function.Supplier;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(LifecycleOwner owner, String server, Map<String, Supplier<String>> headers) {
        super(owner, server, headers);
    }

    @Override
    protected void fill(Request.Builder builder, HttpUrl url, Map<String, String> params) {
        HttpUrl.Builder urlBuilder = url.newBuilder();
        params.forEach(urlBuilder::addQueryParameter);
        builder.url(urlBuilder.build()).get();
    }
}
