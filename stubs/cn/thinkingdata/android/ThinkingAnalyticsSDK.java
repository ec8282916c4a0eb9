package cn.thinkingdata.android;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONObject;

/**
 * Stand-in for the ThinkingData analytics SDK: no analytics service is here; it records nothing.
 * The device id is the Android ID.
 */
public class ThinkingAnalyticsSDK {
    private final Context context;

    private ThinkingAnalyticsSDK(Context context) {
        this.context = context;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        return new ThinkingAnalyticsSDK(context);
    }

    public static void enableTrackLog(boolean enable) {
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void setSuperProperties(JSONObject properties) {
    }

    public void track(String eventName, JSONObject properties) {
    }
}
