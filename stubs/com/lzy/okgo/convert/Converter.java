package com.lzy.okgo.convert;

import okhttp3.Response;

/** Stand-in for OkGo's Converter: turns a raw response into the callback's type. */
public interface Converter<T> {
    T convertResponse(Response response) throws Exception;
}
