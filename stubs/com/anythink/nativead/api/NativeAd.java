package com.anythink.nativead.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

/**
 * Stand-in for the ad SDK's loaded native ad: renderAdView puts the render view in the ad view,
 * prepare readies it: the ad counts as shown on the main looper, and a click on clickView is an
 * ad click. No one dislikes a stand-in ad, so the dislike listener is never called.
 */
public class NativeAd {
    private final ATAdInfo info;
    private ATNativeEventListener eventListener;

    NativeAd(String placementId) {
        info = new ATAdInfo(placementId, "Native");
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    public void renderAdView(ATNativeAdView view, View render) {
        view.addView(render, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void prepare(ATNativeAdView view, View clickView, FrameLayout.LayoutParams params) {
        if (clickView != null) {
            clickView.setOnClickListener(v -> eventListener.onAdClicked(view, info));
        }
        new Handler(Looper.getMainLooper()).post(() -> eventListener.onAdImpressed(view, info));
    }
}
