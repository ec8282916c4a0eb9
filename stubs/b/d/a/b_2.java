package b.d.a;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the OkGo HTTP client (com.lzy.okgo.OkGo), under the obfuscated names its callers
 * write: f(url) starts a POST, b(url) a GET, k() is the instance and a(tag) cancels by tag. It
 * sends through OkHttp 3.
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private final OkHttpClient client = new OkHttpClient();

    public static b_2 k() {
        return INSTANCE;
    }

    public OkHttpClient client() {
        return client;
    }

    public static b.d.a.n.f f(String url) {
        return new b.d.a.n.f(url);
    }

    public static b.d.a.n.b_2 b(String url) {
        return new b.d.a.n.b_2(url);
    }

    /** Cancels every queued or running request whose tag equals the given one. */
    public void a(Object tag) {
        if (tag == null) return;
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
