package b.a.g.d;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;

/**
 * Stand-in for the ad SDK's splash ad (ATSplashAd), under the obfuscated names its callers write:
 * a(extra), c() load, b() ready, a(activity, container) show, d() destroy, and the static
 * a(activity, placementId, extra). A load succeeds at once. Showing puts a plain view in the
 * container and then, on the main looper, calls shown and dismissed; the listener clears the
 * container.
 */
public class a_2 {
    private final String placementId;
    private final b_2 listener;
    private boolean ready;

    public a_2(Context context, String placementId, String bidToken, b_2 listener, int timeoutMs) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public static void a(Activity activity, String placementId, Map<String, Object> extra) {
    }

    public void a(Map<String, Object> extra) {
    }

    public boolean b() {
        return ready;
    }

    public void c() {
        ready = true;
        listener.onAdLoaded();
    }

    public void a(Activity activity, FrameLayout container) {
        ready = false;
        TextView ad = new TextView(activity);
        ad.setText("广告");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.LTGRAY);
        container.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        b.a.d.b.b_2 info = new b.a.d.b.b_2(placementId, "Splash");
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.b(info);
            listener.c(info);
        });
    }

    public void d() {
    }
}
