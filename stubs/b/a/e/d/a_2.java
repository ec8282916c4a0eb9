package b.a.e.d;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import b.a.d.b.b_2;

/**
 * Stand-in for the ad SDK's interstitial (ATInterstitial, also used for full-screen ads), under
 * the obfuscated names its callers write: a(listener), c() load, b() ready, a(activity) show. A
 * load succeeds at once; showing calls, on the main looper, shown, then a(info) and b(info) as a
 * full-screen video's start and end, then closed. The full-screen loader logs those two (codes 9
 * and 8); the interstitial loader leaves them empty and logs shown (code 2).
 */
public class a_2 {
    private final String placementId;
    private c_2 listener;
    private boolean ready;

    public a_2(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    public void c() {
        ready = true;
        listener.a();
    }

    public boolean b() {
        return ready;
    }

    public void a(Activity activity) {
        ready = false;
        b_2 info = new b_2(placementId, "Interstitial");
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.d(info);
            listener.a(info);
            listener.b(info);
            listener.c(info);
        });
    }
}
