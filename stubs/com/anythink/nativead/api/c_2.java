package com.anythink.nativead.api;

import b.a.d.b.b_2;

/** Stand-in for the ad SDK's native dislike listener (ATNativeDislikeListener). */
public interface c_2 {
    void a(ATNativeAdView view, b_2 info);
}
