package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng Push's PushAgent. The served SDK (com.umeng.sdk:push 4.2.0) cannot load on
 * the JVM: its classes carry no valid stack map frames, so Robolectric fails with VerifyError.
 * No push service is here, so no notification arrives and the click handler is never called.
 */
public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }
}
