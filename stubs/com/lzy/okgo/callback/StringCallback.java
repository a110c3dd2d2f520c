/*
 * Stand-in for OkGo's string callback (see OkGo): onSuccess gets the body, onError a failure.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
