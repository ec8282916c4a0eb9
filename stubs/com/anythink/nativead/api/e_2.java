package com.anythink.nativead.api;

import b.a.d.b.b_2;

/** Stand-in for the ad SDK's native event listener (ATNativeEventListener), obfuscated names. */
public interface e_2 {
    /** Clicked. */
    void a(ATNativeAdView view, b_2 info);

    /** Shown (impression). */
    void b(ATNativeAdView view, b_2 info);

    void a(ATNativeAdView view);

    void a(ATNativeAdView view, int progress);

    void b(ATNativeAdView view);
}
