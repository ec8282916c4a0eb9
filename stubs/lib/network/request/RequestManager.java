package lib.network.request;

/**
 * Stand-in for the request manager of lib.network.request: cancelTag cancels the requests of the
 * HTTP client stand-in (OkGo, b.d.a) that carry that tag.
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void cancelTag(Object tag) {
        b.d.a.b_2.k().a(tag);
    }
}
