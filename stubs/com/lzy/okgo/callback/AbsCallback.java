package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Stand-in for OkGo's AbsCallback: convertResponse converts the body, then onSuccess reports
 * success or onError the error, and onFinish() ends every request. All of them run on the main
 * thread.
 */
public abstract class AbsCallback<T> implements Converter<T> {
    public void onStart(Request request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    /** A reply from the cache; the stand-in has none. */
    public void onCacheSuccess(Response<T> response) {
    }

    public void downloadProgress(Progress progress) {
    }

    public void onFinish() {
    }
}
