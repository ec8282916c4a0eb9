package b.a.e.d;

import b.a.d.b.b_2;
import b.a.d.b.p;

/** Stand-in for the ad SDK's interstitial listener (ATInterstitialListener), obfuscated names. */
public interface c_2 {
    /** Loaded. */
    void a();

    /** Load failed. */
    void b(p error);

    /** Video error. */
    void a(p error);

    void a(b_2 info);

    void b(b_2 info);

    /** Closed. */
    void c(b_2 info);

    /** Shown. */
    void d(b_2 info);

    void e(b_2 info);
}
