package b.d.a.f;

import okhttp3.Response;

/** Stand-in for OkGo's StringCallback: the body as a String. */
public abstract class e_2 extends a_2<String> {
    @Override
    public String a(Response response) throws Exception {
        return response.body().string();
    }
}
