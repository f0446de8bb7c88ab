package com.od.core;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every SDK request to the scheme, host and port of the system property od.ad.host
 * (for example http://127.0.0.1:8090) when it is set; path and query stay. Read on each request.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String setting = System.getProperty("od.ad.host");
        // An unset or unparsable property leaves the request unchanged.
        HttpUrl host = setting == null ? null : HttpUrl.parse(setting);
        if (host != null) {
            // Only scheme, host and port are replaced. When the property names no port, the
            // scheme's default is used, for example 80 for http.
            HttpUrl url = request.url().newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
