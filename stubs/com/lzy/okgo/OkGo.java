/*
 * Stand-in for the OkGo HTTP library, which no registry serves: only the members this app calls.
 * Requests are handed on to OkHttp; see GetRequest.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    public static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }
}
