package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

/** Stand-in for the ad SDK's native load listener. */
public interface ATNativeNetworkListener {
    void onNativeAdLoadFail(AdError error);

    void onNativeAdLoaded();
}
