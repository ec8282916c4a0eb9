package com.melnetro.app.wifitool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melnetro.app.wifitool.activity.WebViewActivity;
import com.melnetro.app.wifitool.activity.WechatLoginActivity;
import com.melnetro.app.wifitool.util.AnalyticsTracker;
import com.melnetro.app.wifitool.util.EventTracker;
import com.melnetro.module.framework.config.Constants;
import com.melnetro.module.framework.dispatch.UrlDispatcher;

import java.util.HashMap;

/**
 * login act=index opens the WeChat login screen, which answers the callback registered under
 * its Constants.CALL_BACK_ID extra; statistics act=AddLoginLog records the login in the trackers;
 * web act=palau opens the url, with the other params as its query, in WebViewActivity. The
 * answer's "response" is "1" on success.
 */
public enum  ActionRouter implements UrlDispatcher.NativeHandler {
    INSTANCE;

    @Override
    public void handle(HashMap<String, String> params, Context context, UrlDispatcher.ResultCallback callback) {
        // Requests without params or an "act" key are dropped here, and the callback is not
        // invoked on this path.
        if (params == null || !params.containsKey("act")) {
            return;
        }
        String action = params.get("act");
        if ("index".equals(action)) {
            context.startActivity(new Intent(context, WechatLoginActivity.class)
                    .putExtra(Constants.CALL_BACK_ID, UrlDispatcher.register(callback)));
        } else if ("AddLoginLog".equals(action)) {
            EventTracker.trackLogin(context);
            AnalyticsTracker.getInstance().trackLogin();
            reply(callback, "1", context);
        } else if ("palau".equals(action)) {
            String url = params.get("url");
            for (String key : params.keySet()) {
                if (!"act".equals(key) && !"url".equals(key)) {
                    url += (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(params.get(key));
                }
            }
            context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
            reply(callback, "1", context);
        }
    }

    /** Answers a callback, if there is one, with {"response": response}. */
    public static void reply(UrlDispatcher.ResultCallback callback, String response, Context context) {
        if (callback != null) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("response", response);
            callback.onResult(result, context);
        }
    }
}
