package com.anythink.banner.api;

import b.a.d.b.p;

/** Stand-in for the ad SDK's banner listener (ATBannerListener), obfuscated names. */
public interface b_2 {
    /** Loaded. */
    void a();

    /** Shown. */
    void b(b.a.d.b.b_2 info);

    void a(b.a.d.b.b_2 info);

    void c(b.a.d.b.b_2 info);

    /** Failed. */
    void b(p error);

    /** Auto refresh failed. */
    void a(p error);

    /** Closed. */
    void d(b.a.d.b.b_2 info);
}
