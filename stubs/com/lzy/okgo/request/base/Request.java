package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Stand-in for OkGo's Request base: tag, params, cache settings, then execute(callback) sends it
 * asynchronously (callbacks on the main thread) or execute() sends it and returns the response.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected Object tag;
    /**
     * Cache mode and time are stored but never read here, so no response is cached or served from
     * a cache, unlike OkGo.
     */
    protected CacheMode cacheMode = CacheMode.DEFAULT;
    protected long cacheTime = -1;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /**
     * isReplace is ignored and each key holds one value, so a later put replaces it; OkGo's params
     * keep both values when isReplace is false.
     */
    public R params(Map params, boolean... isReplace) {
        if (params != null) {
            for (Object key : params.keySet()) this.params.put(String.valueOf(key), String.valueOf(params.get(key)));
        }
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder build();

    private Call newCall() {
        return OkGo.getInstance().getOkHttpClient().newCall(build().tag(tag).build());
    }

    public Response execute() throws IOException {
        return newCall().execute();
    }

    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callback.onStart(this));
        newCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    callback.onError(new com.lzy.okgo.model.Response<T>(null, e, call, null));
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                T body = null;
                Exception error = null;
                try {
                    body = callback.convertResponse(response);
                } catch (Exception e) {
                    error = e;
                }
                com.lzy.okgo.model.Response<T> result = new com.lzy.okgo.model.Response<>(body, error, call, response);
                boolean ok = error == null && response.isSuccessful();
                main.post(() -> {
                    if (ok) callback.onSuccess(result);
                    else callback.onError(result);
                    callback.onFinish();
                });
            }
        });
    }
}
