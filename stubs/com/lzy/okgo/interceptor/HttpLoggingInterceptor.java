package com.lzy.okgo.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Stand-in for OkGo's HttpLoggingInterceptor: logs each request and reply at the level set. */
public class HttpLoggingInterceptor implements Interceptor {
    public enum Level {NONE, BASIC, HEADERS, BODY}

    private final String tag;
    private Level level = Level.NONE;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) return chain.proceed(request);
        Log.d(tag, "--> " + request.method() + " " + request.url());
        if (level != Level.BASIC) Log.d(tag, request.headers().toString());
        Response response = chain.proceed(request);
        Log.d(tag, "<-- " + response.code() + " " + request.url());
        // Only the reply body is logged, binary too; OkGo's interceptor also logs text request
        // bodies and skips binary ones.
        if (level == Level.BODY) Log.d(tag, response.peekBody(1 << 20).string());
        return response;
    }
}
