package b.a.g.d;

import b.a.d.b.p;

/** Stand-in for the ad SDK's splash listener (ATSplashAdListener), obfuscated names. */
public interface b_2 {
    void onAdLoaded();

    /** No ad. */
    void a(p error);

    /** Shown. */
    void b(b.a.d.b.b_2 info);

    void a(b.a.d.b.b_2 info);

    /** Dismissed. */
    void c(b.a.d.b.b_2 info);
}
