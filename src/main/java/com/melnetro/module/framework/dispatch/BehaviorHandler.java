package com.melnetro.module.framework.dispatch;

import android.content.Context;

import java.util.HashMap;

/**
 * behavior:// 开头的 URL 会把第一个 "behavior" 替换为 "native" 后重新在主线程分发
 */
public enum BehaviorHandler implements UrlDispatcher.NativeHandler {
    INSTANCE;

    @Override
    public void handle(HashMap<String, String> param, Context context, UrlDispatcher.ResultCallback callback) {
        if (param == null || !param.containsKey("module")) {
            return;
        }

        String url = param.get("url");
        url = url.replaceFirst("behavior", "native");
        UrlDispatcher.dispatchOnMainThread(url, context, callback);
    }
}
