package com.lzy.okgo.model;

import okhttp3.Call;

/** Stand-in for OkGo's Response&lt;T&gt;: the body, the HTTP code, the error, the call and the raw response. */
public class Response<T> {
    private final T body;
    private final Exception exception;
    private final Call call;
    private final okhttp3.Response rawResponse;

    public Response(T body, Exception exception, Call call, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.call = call;
        this.rawResponse = rawResponse;
    }

    public T body() {
        return body;
    }

    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public Exception getException() {
        return exception;
    }

    public Call getRawCall() {
        return call;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
