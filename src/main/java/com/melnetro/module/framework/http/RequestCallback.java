package com.melnetro.module.framework.http;

import com.lzy.okgo.request.base.Request;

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

    void onCache(com.lzy.okgo.model.Response response);

    default void onErrorResponse(com.lzy.okgo.model.Response response) {
        onCache(response);
    }

    void onFailure(RequestError error);

    void onError(RequestError error);

    void onStart(Request request);

    void onFinish();
}
