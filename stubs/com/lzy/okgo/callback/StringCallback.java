package com.lzy.okgo.callback;

import okhttp3.Response;

/** Stand-in for OkGo's StringCallback: the body as a String. */
public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(Response response) throws Exception {
        return response.body().string();
    }
}
