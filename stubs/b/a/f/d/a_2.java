package b.a.f.d;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import b.a.d.b.b_2;
import b.a.d.b.p;

/**
 * Stand-in for the ad SDK's reward video (ATRewardVideoAd), under the obfuscated names its
 * callers write: a(listener), c() load, b() ready, a(activity) show. A load succeeds at once.
 * Showing plays as a watched video does, on the main looper: play start, reward, closed. A test
 * may set nextPlayFailure: the next show then fails to play with that message (the ad stays loaded),
 * or nextPlaySkipped: the next show closes before its reward.
 */
public class a_2 {
    private final String placementId;
    private c_2 listener;
    private boolean ready;
    public static String nextPlayFailure;
    public static boolean nextPlaySkipped;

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
        b_2 info = new b_2(placementId, "RewardedVideo");
        String failure = nextPlayFailure;
        nextPlayFailure = null;
        if (failure != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.a(new p(failure), info));
            return;
        }
        boolean skipped = nextPlaySkipped;
        nextPlaySkipped = false;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.d(info);
            if (!skipped) listener.onReward(info);
            listener.b(info);
        });
    }
}
