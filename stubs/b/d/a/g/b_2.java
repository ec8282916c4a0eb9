package b.d.a.g;

import okhttp3.Response;

/** Stand-in for OkGo's Converter: turns a raw response into the callback's type. */
public interface b_2<T> {
    T a(Response response) throws Exception;
}
