package lib.network.request;

import com.lzy.okgo.OkGo;

/**
 * Stand-in for the request manager of lib.network.request: cancelTag cancels the requests of the
 * HTTP client stand-in (OkGo) that carry that tag.
 */
public class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void cancelTag(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }
}
