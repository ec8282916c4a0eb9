package com.anythink.nativead.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import b.a.d.b.b_2;

/**
 * Stand-in for the ad SDK's loaded native ad (NativeAd), under the obfuscated names its callers
 * write: a(eventListener), a(dislikeListener), a(adView, renderView) puts the render view in the
 * ad view, a(adView, clickView, params) prepares it: the ad counts as shown on the main looper,
 * and a click on clickView is an ad click. No one dislikes a stand-in ad, so the dislike listener
 * is never called.
 */
public class h {
    private final b_2 info;
    private e_2 eventListener;

    h(String placementId) {
        info = new b_2(placementId, "Native");
    }

    public void a(e_2 listener) {
        eventListener = listener;
    }

    public void a(c_2 listener) {
    }

    public void a(ATNativeAdView view, View render) {
        view.addView(render, new FrameLayout.LayoutParams(-1, -1));
    }

    public void a(ATNativeAdView view, View clickView, FrameLayout.LayoutParams params) {
        if (clickView != null) {
            clickView.setOnClickListener(v -> eventListener.a(view, info));
        }
        new Handler(Looper.getMainLooper()).post(() -> eventListener.b(view, info));
    }
}
