package b.d.a.l;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Stand-in for OkGo's HttpLoggingInterceptor: logs each request and reply at the level set. */
public class a_2 implements Interceptor {
    public enum a_3 {NONE, BASIC, HEADERS, BODY}

    private final String tag;
    private a_3 level = a_3.NONE;

    public a_2(String tag) {
        this.tag = tag;
    }

    public void a(a_3 level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == a_3.NONE) return chain.proceed(request);
        Log.d(tag, "--> " + request.method() + " " + request.url());
        if (level != a_3.BASIC) Log.d(tag, request.headers().toString());
        Response response = chain.proceed(request);
        Log.d(tag, "<-- " + response.code() + " " + request.url());
        if (level == a_3.BODY) Log.d(tag, response.peekBody(1 << 20).string());
        return response;
    }
}
