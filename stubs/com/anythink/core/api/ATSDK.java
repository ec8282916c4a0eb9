package com.anythink.core.api;

import android.content.Context;

/**
 * Stand-in for the TopOn/AnyThink ad SDK's entry point: setNetworkLogDebug(debug) sets logging,
 * init(context, appId, appKey) initialises. The stand-in ad SDK needs no set-up, so both only
 * return.
 */
public class ATSDK {

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void init(Context context, String appId, String appKey) {
    }
}
