/*
 * Sends the app's HTTP requests and turns each reply into calls on a TypedRequest callback. GET,
 * form POST and file uploads go through plain OkHttp clients, while cached POSTs and the
 * synchronous JSON POST go through OkGo. Every asynchronous path ends in handleResponse, which
 * parses the body into a BaseResult and picks success, error or relogin. When the server answers
 * with result code or status 6, retryAfterRelogin runs a ReloginTask on a shared single-thread
 * executor. Once the relogin succeeds, it sends the same request again with "_retry" added to its
 * tag, so a request is resent at most once.
 */
package com.melnetro.module.framework.http;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.utils.NetworkUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.melnetro.module.framework.FrameApplication;
import com.melnetro.module.framework.bean.BaseResult;
import com.melnetro.module.framework.bean.DataResult;
import com.melnetro.module.framework.bean.ERROR;
import com.melnetro.module.framework.bean.User;
import com.melnetro.module.framework.config.Constants;
import com.melnetro.module.framework.util.JsonUtils;
import com.melnetro.module.framework.util.UserPrefs;
import com.melnetro.module.framework.util.UserTypeAdapter;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * okhttp帮助类
 */
 public class HttpUtils {
    /**
     * Single worker thread shared by every ReloginTask, so relogins run one after another and read
     * and update ReloginTask's last-login time in turn.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The shorthands below pass no files and CacheMode.DEFAULT, then forward to the full postJson
     * or post.
     */
    public static <T> void postJson(String tag, String url, HashMap params, TypedRequest<T> callback) {
        postJson(tag, url, params, null, null, CacheMode.DEFAULT, callback);
    }

    public static <T> void post(String tag, String url, HashMap params, TypedRequest<T> callback) {
        post(tag, url, params, null, null, CacheMode.DEFAULT, callback);
    }

    public static <T> void postJson(String tag, String url, HashMap params, CacheMode cacheMode,
                                    TypedRequest<T> callback) {
        postJson(tag, url, params, null, null, cacheMode, callback);
    }

    public static <T> void post(String tag, String url, HashMap params, CacheMode cacheMode,
                                TypedRequest<T> callback) {
        post(tag, url, params, null, null, cacheMode, callback);
    }

    public static <T> void get(String tag, final String url, HashMap<String, String> params, TypedRequest<T> callback) {
        get(tag, url, params, CacheMode.DEFAULT, callback);
    }

    /**
     * Builds the query string from params and runs the call asynchronously on a fresh
     * OkHttpClient. No Authorization header or token is added here, so a retry after relogin
     * carries the new token only through params.
     */
    public static <T> void get(final String tag, final String url, HashMap<String, String> params,
                               CacheMode cacheMode, final TypedRequest<T> callback) {
        logRequest("GET_ASYNC", url, params);
        // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse, before any
        // callback is called; null params give a URL with no added query parameters.
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) query.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .get()
                .url(query.build())
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        // OkHttp calls these methods on its own background thread, not on the Android main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any I/O failure is reported as ERROR.INNER with code -200, first to onError,
                // then onFailure, then onFinish.
                callback.onError(new RequestError(-200, ERROR.INNER.value()));
                callback.onFailure(new RequestError(-200, ERROR.INNER.value()));
                callback.onFinish();
                Log.e(tag, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so its string is read here and passed along with
                // the raw call and response.
                handleResponse("GET", tag, url, params, call, response, response.body().string(), callback);
            }
        });
    }


    /**
     * Sends params as a form-encoded body, not JSON: the JSON string is built only for the log.
     * params must not be null, since its keys are iterated; appendToken also adds a token
     * parameter to the URL.
     */
    public static <T> void postJson(String tag, final String url, final HashMap<String, String> params,
                                    String fileKey, List<File> fileList, CacheMode cacheMode,
                                    final TypedRequest<T> callback) {
        logRequest("POSTJSON_ASYNC", url, params);
        // tempUrl carries the token for this request, while the plain url goes to handleResponse
        // so that a retry starts again from the URL without a token.
        final String tempUrl = appendToken(url, params);
        Logger.d("json= " + JsonUtils.toJson(hideSecrets(params)));

        FormBody.Builder builder = new FormBody.Builder();
        for (String key : params.keySet()) {
            builder.add(key, params.get(key));
        }
        OkHttpClient client = new OkHttpClient();
        FormBody body = builder.build();  //创建body对象
        String auth = UserPrefs.instance.getAuthorization();
        //创建请求
        Request request = null;
        // The URLs listed here are sent without the Authorization header; every other form POST
        // carries the value stored in UserPrefs.
        if (tempUrl.contains("sv-auth/social/wechat/callback") || tempUrl.contains("home/pages")
                || tempUrl.contains("video/classifications")
                || tempUrl.contains("video/stream-n")
                || tempUrl.contains("protocal/getProtocalData")
                || tempUrl.contains("user/getAppVersionInfo")) {
            request = new Request.Builder()
                    .url(tempUrl)
                    .post(body)
                    .build();
        } else {
            request = new Request.Builder().header("Authorization", auth)
                    .url(tempUrl)
                    .post(body)
                    .build();
        }
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the app context is checked for a connection, giving ERROR.NO_NET when
                // offline and ERROR.REQUEST_ERROR otherwise, both with code -200.
                if (NetworkUtils.isConnected(FrameApplication.getAppContext())) {
                    callback.onError(new RequestError(-200, ERROR.REQUEST_ERROR.value()));
                    callback.onFailure(new RequestError(-200, ERROR.REQUEST_ERROR.value()));
                } else {
                    callback.onError(new RequestError(-200, ERROR.NO_NET.value()));
                    callback.onFailure(new RequestError(-200, ERROR.NO_NET.value()));
                }
                callback.onFinish();
                Log.e(tag, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse("POSTJSON", tag, url, params, call, response, response.body().string(), callback);
            }
        });
    }

    public static <T> void post(String tag, String url, HashMap params, String fileKey, List<File> fileList,
                                TypedRequest<T> callback) {
        post(tag, url, params, fileKey, fileList, CacheMode.DEFAULT, callback);
    }

    /**
     * Form or multipart POST through OkGo, with files under fileKey and replies cached according
     * to cacheMode for TIMEOUT_MILLIS. The offline check up front applies only to modes that do
     * not read the cache; the three cache-reading modes skip it so cached data can still be
     * delivered.
     */
    public static <T> void post(final String tag, final String url, HashMap params, String fileKey, List<File> fileList,
                                CacheMode cacheMode, final TypedRequest<T> callback) {
        logRequest("POST_ASYNC", url, params);
        if (CacheMode.REQUEST_FAILED_READ_CACHE != cacheMode
                && CacheMode.FIRST_CACHE_THEN_REQUEST != cacheMode
                && CacheMode.IF_NONE_CACHE_REQUEST != cacheMode) {
            // Without an app context or a connection the request is not sent: onStart(null), then
            // onError and onFailure with ERROR.INNER (no context) or ERROR.NO_NET, then onFinish.
            if (FrameApplication.getAppContext() == null || !NetworkUtils.isConnected(FrameApplication.getAppContext())) {
                callback.onStart(null);
                if (FrameApplication.getAppContext() == null) {
                    callback.onError(new RequestError(-200, ERROR.INNER.value()));
                    callback.onFailure(new RequestError(-200, ERROR.INNER.value()));
                } else {
                    callback.onError(new RequestError(-200, ERROR.NO_NET.value()));
                    callback.onFailure(new RequestError(-200, ERROR.NO_NET.value()));
                }
                callback.onFinish();
                return;
            }
        }
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    // If handleResponse throws, the callback still receives the response through
                    // deliverError, which reports it as an error.
                    handleResponse("POST", tag, url, params, response.getRawCall(), response.getRawResponse(), response.body(), callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        deliverError(response, callback);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                try {
                    // OkGo's network or HTTP error goes to deliverError, which hands the response
                    // to onCache before reporting onError and onFailure.
                    deliverError(response, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    // A cached reply is handled like a network one; if that throws, deliverResult
                    // passes the cached response on instead.
                    handleResponse("POST", tag, url, params, response.getRawCall(), response.getRawResponse(), response.body(), callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        deliverResult(response, callback);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                // OkGo calls onFinish after each outcome, and it is forwarded to the caller here.
                callback.onFinish();
            }
        };

        // Exceptions raised while building or starting the OkGo request are only printed, and the
        // callback is not called.
        try {
            OkGo.<String>post(url)
                    .tag(tag)
                    .params(params)
                    .addFileParams(fileKey, fileList)
                    .cacheMode(cacheMode)
                    .cacheTime(TIMEOUT_MILLIS)
                    .execute(stringCallback);
        }catch (Exception e){
         e.printStackTrace();
        }
    }

    /**
     * Writes method + " === " + url?key=value&... to the debug log, with secret values masked.
     * Example: url "u" with {a=1, token=t} logs "u?a=1&token=***" in HashMap order. The trailing
     * "&" is dropped, and empty or null params still log "u?".
     */
    private static void logRequest(String method, final String url, HashMap params) {
        StringBuilder paramsBuilder = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            Set keySet = params.keySet();
            for (Object key : keySet) {
                // A null value prints as the text "null" through the string concatenation.
                String value = isSecret(key) ? "***" : params.get(key) + "";
                paramsBuilder.append(key).append("=").append(value).append("&");
            }
        }
        String query = url + "?" +
                (paramsBuilder.length() > 0 ? paramsBuilder.deleteCharAt(paramsBuilder.length() - 1) : paramsBuilder)
                        .toString();
        Logger.d(method + " === " + query);
    }

    // parameters whose values must not be written to the log
    private static boolean isSecret(Object key) {
        return "password".equals(key) || "token".equals(key);
    }

    // copy of the parameters with secret values hidden, used for logging only
    private static HashMap hideSecrets(HashMap params) {
        if (params == null) {
            return null;
        }
        // The copy is shallow: unmasked values are the same objects as in params, and the caller's
        // map is left unchanged.
        HashMap copy = new HashMap(params);
        for (Object key : params.keySet()) {
            if (isSecret(key)) {
                copy.put(key, "***");
            }
        }
        return copy;
    }

    public static <T> void uploadFile(String tag, final String url, final HashMap params, String key,
                                      File file, final TypedRequest<T> callback) {
        logRequest("POST", url, params);
        String fileSubfix = "image/*";
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody fileBody = null;
        if (file == null || !file.exists()) {
            fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), "");
        } else {
            fileBody = RequestBody.create(MediaType.parse(fileSubfix), file);
        }
        builder.addFormDataPart(key, file == null || !file.exists() ? "" : file.getName(), fileBody);

        if (params != null) {
            Set<Map.Entry> entrySet = params.entrySet();
            for (Map.Entry entry : entrySet) {
                // Every key and value in params must be a String; any other type makes these casts
                // throw ClassCastException before the request is sent.
                String entryKey = (String) entry.getKey();
                String value = (String) entry.getValue();
                builder.addFormDataPart(entryKey, value);
            }
        }
        Request request = new Request.Builder()
                .post(builder.build())
                .url(url).header("Authorization", UserPrefs.instance.getAuthorization())
                .build();
        // the params, file field and file, for a relogin to send them again
        final HashMap upload = new HashMap();
        upload.put("params", params);
        upload.put("key", key);
        upload.put("file", file);
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(new RequestError(-200, ERROR.INNER.value()));
                callback.onFailure(new RequestError(-200, ERROR.INNER.value()));
                callback.onFinish();
                Log.e(tag, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The upload map, not params, goes to handleResponse, so retryAfterRelogin can
                // rebuild the same upload.
                handleResponse("UPLOAD", tag, url, upload, call, response, response.body().string(), callback);
            }
        });
    }

    /**
     * Used for cached replies that handleResponse could not handle. Offline, only onFailure is
     * called, with ERROR.NO_NET. Online, the response goes to onCache, then onFailure with its
     * HTTP code, or -200 without a response; onError and onFinish are not called here.
     */
    private static <T> void deliverResult(com.lzy.okgo.model.Response<String> response, TypedRequest<T> callback) {
        if (!NetworkUtils.isConnected(FrameApplication.getAppContext())) {
            callback.onFailure(new RequestError(-200, ERROR.NO_NET.value()));
            return;
        }
        callback.onCache(response);
        callback.onFailure(new RequestError(response != null ? response.code() : -200, ERROR.INNER.value()));
    }

    /**
     * Reports a failed OkGo response: onCache first, then onError and onFailure, each with the
     * HTTP code, or -200 when response is null.
     */
    private static <T> void deliverError(com.lzy.okgo.model.Response<String> response, TypedRequest<T> callback) {
        callback.onCache(response);
        callback.onError(new RequestError(response != null ? response.code() : -200, ERROR.INNER.value()));
        callback.onFailure(new RequestError(response != null ? response.code() : -200, ERROR.INNER.value()));
    }

    /**
     * Shared ending of every asynchronous request: logs the body, then either hands it over raw or
     * parses it and chooses one outcome. method names the function a relogin retry must call
     * again, and params holds the values to resend.
     */
    private static <T> void handleResponse(String method, final String tag, final String url, final HashMap<String, String> params, Call call, Response response, String bodyString, final TypedRequest<T> callback) {
        Logger.d(TextUtils.isEmpty(bodyString) ? "" : bodyString);
        // A callback typed to String gets the raw body and onFinish, with no parsing or code
        // check.
        if (callback.getParser().getType() == String.class) {
            callback.onResponse((T) bodyString, call, response);
            callback.onFinish();
            return;
        }
        BaseResult result = null;
        // Sign-in replies need UserTypeAdapter to read the User part. A parse error on either
        // branch leaves result null, which the last branch reports with the HTTP code.
        if (url.contains("user/SignIn")) {
            GsonBuilder builder = new GsonBuilder()
                    .registerTypeAdapter(new TypeToken<User>() {
                    }.getType(), new UserTypeAdapter());
            try {
                result = (BaseResult) builder.create().fromJson(bodyString, callback.getParser().getType());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                result = (BaseResult) JsonUtils.fromJson(bodyString, callback.getParser().getType());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // For these two URLs the HTTP status alone decides: 200 passes on the parsed result even
        // if it is null or its code differs, and any other status is an error carrying the body.
        if (url.contains("sv-auth/social/wechat/callback") || url.contains("videoplayer?action=get_mp_video_play_url")) {
            if (response.code() == 200) {
                callback.onResponse((T) result, call, response);
                callback.onFinish();
                return;
            } else {
                callback.onError(new RequestError(response != null ? response.code() : -200, ERROR.REQUEST_ERROR.value(), bodyString));
                callback.onFailure(new RequestError(response != null ? response.code() : -200, ERROR.REQUEST_ERROR.value(), bodyString));
                callback.onFinish();
                return;
            }
        }
        // Success is checked before code 6, so only a result that is not a success can start a
        // relogin.
        if (result != null && result.getCode() == Constants.successCode) {
            callback.onResponse((T) result, call, response);
            callback.onFinish();
        } else if (result != null && (result.getCode() == 6 || result.getStatus() == 6)
                && !tag.contains("_retry")
                && !tag.contains("_donot_relogin")) {
            // Code or status 6 starts a relogin unless the tag marks a request that is already a
            // retry or one that asked not to relogin. onFinish is then left to the relogin or to
            // the repeated request.
            retryAfterRelogin(method, tag, url, params, response, callback);
        } else if (result != null) {
            // A parsed error with HTTP 401 is reported as code 401 with ERROR.REQUEST_ERROR;
            // otherwise the server's own code and message, or an empty message, are passed on.
            if (response != null && response.code() == 401) {
                callback.onError(new RequestError(401, ERROR.REQUEST_ERROR.value(), bodyString));
                callback.onFailure(new RequestError(401, ERROR.REQUEST_ERROR.value(), bodyString));
            } else {
                callback.onError(new RequestError(result.getCode(), TextUtils.isEmpty(result.getMessage()) ? "" : result.getMessage(), bodyString));
                callback.onFailure(new RequestError(result.getCode(), TextUtils.isEmpty(result.getMessage()) ? "" : result.getMessage(), bodyString));
            }
            callback.onFinish();
        } else {
            callback.onError(new RequestError(response != null ? response.code() : -200, ERROR.REQUEST_ERROR.value(), bodyString));
            callback.onFailure(new RequestError(response != null ? response.code() : -200, ERROR.REQUEST_ERROR.value(), bodyString));
            callback.onFinish();
        }
    }

    /**
     * Runs on the calling thread and blocks until the reply arrives, so it must not be called on
     * the Android main thread; ReloginTask calls it from its background thread.
     */
    public static Response postJsonSync(String tag, String originUrl, HashMap originParams) throws IOException {
        return postJsonSync(tag, originUrl, originParams, CacheMode.DEFAULT);
    }

    public static Response postJsonSync(String tag, String originUrl, HashMap originParams, CacheMode cacheMode) throws IOException {
        logRequest("POSTJSON_SYNC", originUrl, originParams);
        String finalUrl = appendToken(originUrl, originParams);
        // Unlike postJson, this sends params as a JSON body via upJson, with the token also
        // appended to the URL.
        String json = JsonUtils.toJson(originParams);
        Logger.d("json= " + JsonUtils.toJson(hideSecrets(originParams)));
        return OkGo.post(finalUrl)
                .tag(tag)
                .upJson(json)
                .cacheMode(cacheMode)
                .cacheTime(TIMEOUT_MILLIS)
                .execute();
    }

    /**
     * Downloads through OkGo with a FileCallback that decides where the file is stored; exceptions
     * while starting the request are only printed.
     */
    public static void getWithCallback(String tag, String url, FileCallback callback) {
        try{
            OkGo.<File>get(url).tag(tag).execute(callback);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Examples with token "t": "a/b" becomes "a/b?token=t", "a/b?x=1" becomes "a/b?x=1&token=t",
     * and a URL already holding ?token= or &token= is returned as is. A missing or empty token
     * still appends "token=" with no value; null params leave the URL unchanged.
     */
    @NonNull
    private static String appendToken(String url, HashMap<String, String> params) {
        // add the token as a url parameter unless the url already carries one
        if (params != null) {
            if (url.contains("?")) {
                if (!url.contains("?token=") && !url.contains("&token=")) {
                    url += "&token=";
                    String token = params.get("token");
                    url += TextUtils.isEmpty(token) ? "" : token;
                }
            } else {
                url += "?token=";
                String token = params.get("token");
                url += TextUtils.isEmpty(token) ? "" : token;
            }
        }
        return url;
    }

    /**
     * Runs a ReloginTask on the shared executor. On success the stored token replaces the token in
     * params and the request is sent again through the function named by method. That repeat
     * carries a "_retry" tag, so handleResponse will not relogin a second time. On failure the
     * caller gets onError and onFailure with the original response's HTTP code, then onFinish.
     */
    private static <T> void retryAfterRelogin(final String method, final String tag, final String url, final HashMap<String, String> params, final Response response, final TypedRequest<T> callback) {
        ReloginTask task = new ReloginTask();
        task.executeOnExecutor(executor, tag, url, params, new SimpleResponseCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult data) {
                // For UPLOAD, params is the wrapper map built by uploadFile, which is unpacked
                // below into its params, field name and file.
                if (params != null) params.put("token", UserPrefs.instance.getToken());
                if (TextUtils.equals("GET", method)) {
                    // Retries use the short forms, so a POST retry runs with CacheMode.DEFAULT and
                    // no files.
                    HttpUtils.get(tag + "_retry", url, params, callback);
                } else if (TextUtils.equals("POSTJSON", method)) {
                    postJson(tag + "_retry", url, params, callback);
                } else if (TextUtils.equals("POST", method)) {
                    post(tag + "_retry", url, params, callback);
                } else if (TextUtils.equals("UPLOAD", method)) {
                    HashMap upload = params;
                    uploadFile(tag + "_retry", url, (HashMap) upload.get("params"), (String) upload.get("key"), (File) upload.get("file"), callback);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                callback.onError(new RequestError(response != null ? response.code() : -200, ERROR.REQUEST_ERROR.value()));
                callback.onFailure(new RequestError(response != null ? response.code() : -200, ERROR.REQUEST_ERROR.value()));
            }

            @Override
            public void onFinish() {
                // onFinish reaches the caller only from ReloginTask's failure paths; after a
                // success, the repeated request calls it.
                callback.onFinish();
            }
        });
    }

    /**
     * Cache lifetime for OkGo requests: 2 × 60 × 60 × 1000 = 7,200,000 ms, or two hours.
     */
    private static final long TIMEOUT_MILLIS = 2 * 60 * 60 * 1000;
}
