package b.d.a.n;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** Stand-in for OkGo's GetRequest: the params go into the query. */
public class b_2 extends b.d.a.n.i.e_2 {
    public b_2(String url) {
        super(url);
    }

    @Override
    protected Request.Builder build() {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) query.addQueryParameter(e.getKey(), e.getValue());
        return new Request.Builder().url(query.build()).get();
    }
}
