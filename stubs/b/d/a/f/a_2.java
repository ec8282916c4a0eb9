package b.d.a.f;

/**
 * Stand-in for OkGo's AbsCallback: a(Response) converts the body, then b() reports success or
 * a() the error, and onFinish() ends every request. All of them run on the main thread.
 */
public abstract class a_2<T> implements b.d.a.g.b_2<T> {
    public void onStart(b.d.a.n.i.e_2 request) {
    }

    /** Success. */
    public abstract void b(b.d.a.m.f<T> response);

    /** Error. */
    public void a(b.d.a.m.f<T> response) {
    }

    /** A reply from the cache; the stand-in has none. */
    public void c(b.d.a.m.f<T> response) {
    }

    /** Download progress. */
    public void b(b.d.a.m.e_2 progress) {
    }

    public void onFinish() {
    }
}
