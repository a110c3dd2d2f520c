/*
 * Stand-in for OkGo's response (see OkGo): the body of the answer, null when none came.
 */
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
