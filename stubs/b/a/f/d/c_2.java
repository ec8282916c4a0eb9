package b.a.f.d;

import b.a.d.b.b_2;
import b.a.d.b.p;

/** Stand-in for the ad SDK's reward video listener (ATRewardVideoListener), obfuscated names. */
public interface c_2 {
    /** Loaded. */
    void a();

    /** Load failed. */
    void a(p error);

    void onReward(b_2 info);

    void a(b_2 info);

    /** Closed. */
    void b(b_2 info);

    /** Play failed. */
    void a(p error, b_2 info);

    /** Play started. */
    void d(b_2 info);

    void c(b_2 info);
}
