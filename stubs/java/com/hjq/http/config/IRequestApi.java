// Replacement for EasyHttp's IRequestApi: a request description whose instance fields are its parameters.
package com.hjq.http.config;

public interface IRequestApi {

    /**
     * Path joined to the server; it may carry its own query.
     */
    String getApi();
}
