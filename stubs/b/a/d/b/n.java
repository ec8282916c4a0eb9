package b.a.d.b;

import android.content.Context;

/**
 * Stand-in for the TopOn/AnyThink ad SDK's entry point (ATSDK), under the obfuscated names its
 * callers write: b(debug) sets logging, a(context, appId, appKey) initialises. The stand-in ad
 * SDK needs no set-up, so both only return.
 */
public class n {

    public static void b(boolean debug) {
    }

    public static void a(Context context, String appId, String appKey) {
    }
}
