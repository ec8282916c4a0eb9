package b.d.a.m;

import okhttp3.Call;
import okhttp3.Response;

/** Stand-in for OkGo's Response&lt;T&gt;: a() body, b() HTTP code, c() error, d() call, e() raw response. */
public class f<T> {
    private final T body;
    private final Throwable exception;
    private final Call call;
    private final Response rawResponse;

    public f(T body, Throwable exception, Call call, Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.call = call;
        this.rawResponse = rawResponse;
    }

    public T a() {
        return body;
    }

    public int b() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public Throwable c() {
        return exception;
    }

    public Call d() {
        return call;
    }

    public Response e() {
        return rawResponse;
    }
}
