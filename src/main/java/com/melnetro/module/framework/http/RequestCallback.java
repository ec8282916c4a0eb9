package com.melnetro.module.framework.http;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The callback contract that HttpHelper is written against. It is TypedRequest's own contract
 * under HttpHelper's names, so a TypedRequest goes through unchanged.
 */
public interface RequestCallback<T> {
    ResponseParser<T> getParser();

    void onResponse(T result, Call call, Response response);

    default void onSuccess(T result, Call call, Response response) {
        onResponse(result, call, response);
    }

    void onCache(b.d.a.m.f response);

    default void onErrorResponse(b.d.a.m.f response) {
        onCache(response);
    }

    void onFailure(RequestError error);

    void onError(RequestError error);

    void onStart(b.d.a.n.i.e_2 request);

    void onFinish();
}
