package com.anythink.nativead.api;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the ad SDK's native ad loader (ATNative), under the obfuscated names its callers
 * write: a(extra), d() request, b() takes the loaded ad (null when none). A request succeeds at
 * once.
 */
public class a_2 {
    private final String placementId;
    private final f listener;
    private boolean loaded;

    public a_2(Context context, String placementId, f listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void a(Map<String, Object> extra) {
    }

    public void d() {
        loaded = true;
        listener.a();
    }

    public h b() {
        if (!loaded) {
            return null;
        }
        loaded = false;
        return new h(placementId);
    }
}
