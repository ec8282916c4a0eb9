package com.anythink.nativead.api;

import b.a.d.b.p;

/** Stand-in for the ad SDK's native load listener (ATNativeNetworkListener), obfuscated names. */
public interface f {
    /** Load failed. */
    void a(p error);

    /** Loaded. */
    void a();
}
