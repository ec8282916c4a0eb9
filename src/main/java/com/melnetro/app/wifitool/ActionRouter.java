package com.melnetro.app.wifitool;

import android.content.Context;

import com.melnetro.module.framework.dispatch.UrlDispatcher;

import java.util.HashMap;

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
    }
}
