package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/** Stand-in for Umeng analytics' MobclickAgent: no analytics service is here; it records nothing. */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }
}
