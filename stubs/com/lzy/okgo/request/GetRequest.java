/*
 * Stand-in for OkGo's GET request (see OkGo): sends the request through OkHttp and calls back on
 * the main thread. An address that is not an http(s) URL, such as the app's hidden config address,
 * goes to the address in the system property "okgo.host"; without it such a request fails.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest<T> {

    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    public GetRequest(String url) {
        this.url = url;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GetRequest<T> headers(String name, String value) {
        headers.set(name, value);
        return this;
    }

    /**
     * The OkHttp call for this request; it fails at once when the address cannot be resolved.
     */
    public Call newCall() throws IOException {
        HttpUrl target = HttpUrl.parse(url);
        String host = System.getProperty("okgo.host");
        if (target == null && host != null) {
            target = HttpUrl.parse(host);
        }
        if (target == null) {
            throw new IOException("not an http(s) address: " + url);
        }
        return OkGo.CLIENT.newCall(new Request.Builder().url(target).headers(headers.build()).tag(tag).build());
    }

    /**
     * onSuccess gets the body of a 2xx answer; a failed request or any other status goes to
     * onError.
     */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Call call;
        try {
            call = newCall();
        } catch (IOException e) {
            main.post(() -> callback.onError(new Response<String>(null)));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(new Response<String>(null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try (okhttp3.Response r = response) {
                    final boolean ok = r.isSuccessful();
                    final Response<String> answer = new Response<>(r.body().string());
                    main.post(() -> {
                        if (ok) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onError(answer);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
