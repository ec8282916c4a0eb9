package com.anythink.nativead.api;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the ad SDK's native ad loader: getNativeAd() takes the loaded ad (null when none).
 * A request succeeds at once.
 */
public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private boolean loaded;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        loaded = true;
        listener.onNativeAdLoaded();
    }

    public NativeAd getNativeAd() {
        if (!loaded) {
            return null;
        }
        loaded = false;
        return new NativeAd(placementId);
    }
}
