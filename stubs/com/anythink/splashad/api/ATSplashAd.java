package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

import java.util.Map;

/**
 * Stand-in for the ad SDK's splash ad (onDestory is the SDK's own spelling). A load succeeds at
 * once. Showing puts a plain view in the container and then, on the main looper, calls shown and
 * dismissed; the listener clears the container.
 */
public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready;

    public ATSplashAd(Context context, String placementId, String bidToken,
            ATSplashAdListener listener, int timeoutMs) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public static void checkSplashDefaultConfigList(Activity activity, String placementId,
            Map<String, Object> extra) {
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        ready = true;
        listener.onAdLoaded();
    }

    public void show(Activity activity, FrameLayout container) {
        ready = false;
        TextView ad = new TextView(activity);
        ad.setText("广告");
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.LTGRAY);
        container.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        ATAdInfo info = new ATAdInfo(placementId, "Splash");
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow(info);
            listener.onAdDismiss(info);
        });
    }

    public void onDestory() {
    }
}
