package com.melnetro.module.framework.dispatch;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

public class UrlDispatcher {
    private static final String TAG = "Dispatcher";

    public interface ResultCallback {
        void onResult(HashMap<String, Object> res, Context context);
    }

    public interface NativeHandler {
        void handle(HashMap<String, String> param, Context context, ResultCallback callback);
    }

    public static void setNativeHandlers(HashMap<String, NativeHandler> handlers) {
        UrlDispatcher.nativeHandlers = handlers;
    }

    private static HashMap<String, UrlDispatcher.ResultCallback> pendingCallbacks;
    private static HashMap<String, NativeHandler> nativeHandlers;

    /**
     * null returns false. Only the prefix is checked, and the check is case-sensitive.
     */
    public static boolean isSupportedUrl(String url) {
        return url != null &&
            (url.startsWith("http://") ||
                url.startsWith("https://") ||
                url.startsWith("react://") ||
                url.startsWith("native://") ||
                url.startsWith("behavior://"));
    }

    public static void dispatch(final String url, Context activity) {
        dispatchOnMainThread(url, activity, null);
    }

    /**
     * 会跳转到主线程执行 dispatch
     *
     * @param url      url
     * @param context  上下文
     * @param callback 回调
     */
    public static void dispatchOnMainThread(final String url,
                                            final Context context,
                                            final ResultCallback callback) {
        // Each call posts to the main looper, so the dispatch always runs later, even when the
        // caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dispatchNow(url, context, callback);
            }
        });
    }

    /**
     * 直接执行 dispatch.需要确保当前是在主线程中.
     *
     * @param url      url
     * @param context  上下文
     * @param callback 回调
     */
    public static void dispatchNow(String url,
                                   final Context context,
                                   ResultCallback callback) {
        try {
            // Trimming lets a URL with leading spaces pass the prefix check; null or empty input
            // fails isSupportedUrl and returns.
            if (!TextUtils.isEmpty(url)) {
                url = url.trim();
            }

            if (!isSupportedUrl(url)) {
                return;
            }

            Uri uri = Uri.parse(url);
            // Query parameters are parsed for every scheme; each branch then adds its own keys.
            HashMap<String, String> param = parseQueryParams(uri);
            // native://
            if (url.startsWith("native://")) {
                String authority = uri.getAuthority();
                if (authority != null) {
                    // native://authority?param
                    // 交给对应的NativeHandler处理
                    if (nativeHandlers.get(authority) != null) {
                        // An unknown authority is ignored with no callback. If the map was never
                        // set, the lookup throws and the outer catch prints the error.
                        nativeHandlers.get(authority).handle(param, context, callback);
                    }
                }
                return;
            }
            // behavior://
            else if (url.startsWith("behavior://")) {
                String authority = uri.getAuthority();
                if (authority == null) {
                    return;
                }

                param.put("module", authority);
                param.put("url", url);
                BehaviorHandler.INSTANCE.handle(param, context, callback);
            }
            // 传统网页
            else if (url.startsWith("http://") ||
                url.startsWith("https://")) {
                // https: \ http:
                if (!url.contains("?")) {
                    param.put("url", url);
                } else {
                    String newUrl = url.substring(0, url.indexOf("?"));
                    param.put("url", newUrl);
                }

                // Every key is appended, including url, in HashMap order, which is unspecified.
                // The example above gives act=palau plus url=https%3A%2F%2Fhost%2Fp and id=3.
                String serverUrl = "native://web/?act=palau";
                // 遍历key
                Set<String> keys = param.keySet();
                for (String key : keys) {
                    try {
                        String value = param.get(key);
                        // 拼接到url后面
                        serverUrl += "&" + key + "=" + URLEncoder.encode(value, "UTF-8");
                    } catch (Exception ex) {
                        // A value that fails to encode is skipped, and the other keys are still
                        // appended.
                        ex.printStackTrace();
                    }
                }

                dispatchNow(serverUrl, context, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取出 uri 中所有 query 的 key-value 对
     */
    private static HashMap<String, String> parseQueryParams(Uri uri) {
        HashMap<String, String> param = new HashMap<>();
        if (uri == null) {
            return param;
        }

        // Only the first value of a repeated name is kept, since getQueryParameter returns the
        // first one.
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            param.put(name, value);
        }

        return param;
    }

    /**
     * 注册回调
     *
     * @param callback 回调
     */
    public static String register(ResultCallback callback) {
        // A null callback gets an empty id and is not stored.
        if (callback == null) {
            return "";
        }
        if (pendingCallbacks == null) {
            pendingCallbacks = new HashMap<>();
        }

        long time = new Date().getTime();
        Random random = new Random();
        // The id is milliseconds, a dash, then a random long, which may be negative: time 1000 and
        // random -5 give "1000--5".
        String callbackId = time + "-" + random.nextLong();

        pendingCallbacks.put(callbackId, callback);
        return callbackId;
    }

    /**
     * 根据 callbackId 返回callback，并清空记录. 保证幂等
     *
     * @param callbackId callbackId
     * @return ResultCallback
     */
    public static ResultCallback takeCallback(String callbackId) {
        if (callbackId == null) {
            return null;
        }

        if (pendingCallbacks == null) {
            return null;
        }

        if (!pendingCallbacks.containsKey(callbackId)) {
            return null;
        }

        // Removing on take makes each id usable once, so a second call with the same id returns
        // null.
        ResultCallback callback = pendingCallbacks.get(callbackId);
        pendingCallbacks.remove(callbackId);

        return callback;
    }
}
