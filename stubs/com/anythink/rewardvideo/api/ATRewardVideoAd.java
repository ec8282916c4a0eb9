package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the ad SDK's reward video. A load succeeds at once. Showing plays as a watched
 * video does, on the main looper: play start, reward, closed. A test may set nextPlayFailure:
 * the next show then fails to play with that message (the ad stays loaded), or nextPlaySkipped:
 * the next show closes before its reward.
 */
public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private boolean ready;
    public static String nextPlayFailure;
    public static boolean nextPlaySkipped;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = true;
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(placementId, "RewardedVideo");
        String failure = nextPlayFailure;
        nextPlayFailure = null;
        if (failure != null) {
            new Handler(Looper.getMainLooper())
                    .post(() -> listener.onRewardedVideoAdPlayFailed(new AdError(failure), info));
            return;
        }
        boolean skipped = nextPlaySkipped;
        nextPlaySkipped = false;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRewardedVideoAdPlayStart(info);
            if (!skipped) listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
