package b.d.a.n.i;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for OkGo's Request base: tag, params, cache settings, then a(callback) sends it
 * asynchronously (callbacks on the main thread) or h() sends it and returns the response.
 */
public abstract class e_2 {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected Object tag;
    protected b.d.a.e.b_2 cacheMode = b.d.a.e.b_2.DEFAULT;
    protected long cacheTime = -1;

    protected e_2(String url) {
        this.url = url;
    }

    public e_2 a(Object tag) {
        this.tag = tag;
        return this;
    }

    public e_2 a(HashMap params, boolean... replace) {
        if (params != null) {
            for (Object key : params.keySet()) this.params.put(String.valueOf(key), String.valueOf(params.get(key)));
        }
        return this;
    }

    public e_2 a(b.d.a.e.b_2 cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public e_2 a(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    protected abstract Request.Builder build();

    private Call newCall() {
        return b.d.a.b_2.k().client().newCall(build().tag(tag).build());
    }

    public Response h() throws IOException {
        return newCall().execute();
    }

    public <T> void a(final b.d.a.f.a_2<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> callback.onStart(this));
        newCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    callback.a(new b.d.a.m.f<T>(null, e, call, null));
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                T body = null;
                Exception error = null;
                try {
                    body = callback.a(response);
                } catch (Exception e) {
                    error = e;
                }
                b.d.a.m.f<T> result = new b.d.a.m.f<>(body, error, call, response);
                boolean ok = error == null && response.isSuccessful();
                main.post(() -> {
                    if (ok) callback.b(result);
                    else callback.a(result);
                    callback.onFinish();
                });
            }
        });
    }
}
