// Replacement for EasyHttp's JsonBody: a JSON text sent as an application/json request body.
package com.hjq.http.body;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class JsonBody {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String mJson;

    public JsonBody(String json) {
        mJson = json;
    }

    public RequestBody toRequestBody() {
        return RequestBody.create(JSON, mJson);
    }
}
