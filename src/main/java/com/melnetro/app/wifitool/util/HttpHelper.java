/*
 * Sends the app's HTTP requests to a RequestCallback, either directly through OkHttp (GET, form
 * POST, raw JSON, multipart file) or through OkGo (cached form or file POST, blocking JSON POST,
 * file download). Responses on the asynchronous paths other than the download go to
 * handleResponse. It reads the body as a String or as a BaseDataResult, chosen by the callback's
 * parser type, then calls onSuccess, or onFailure and onError, and finally onFinish. A code or
 * status of 6 sends the request to retryWithToken, unless the tag holds _retry or _donot_relogin;
 * it runs ReloginTask on the shared single-thread executor and resends through the matching entry
 * point. The token travels in the params map, and logRequest and withoutToken keep it out of logs.
 */
package com.melnetro.app.wifitool.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.utils.NetworkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.melnetro.app.wifitool.bean.BaseDataResult;
import com.melnetro.module.framework.FrameApplication;
import com.melnetro.module.framework.bean.DataResult;
import com.melnetro.module.framework.bean.ERROR;
import com.melnetro.module.framework.config.Constants;
import com.melnetro.module.framework.http.HttpError;
import com.melnetro.module.framework.http.ReloginTask;
import com.melnetro.module.framework.http.RequestCallback;
import com.melnetro.module.framework.http.RequestError;
import com.melnetro.module.framework.http.SimpleResponseCallback;
import com.melnetro.module.framework.util.JsonUtils;
import com.melnetro.module.framework.util.UserPrefs;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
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

public class HttpHelper {
    /**
     * Cache lifetime passed to OkGo: 7200000 ms is two hours.
     */
    private static final long CACHE_TIMEOUT_MS = 7200000L;
    /**
     * Runs ReloginTask instances one at a time, so several code-6 responses relogin in turn rather
     * than in parallel.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * The body is form-encoded, not JSON, because postJsonAsync builds a FormBody.
     */
    public static <T> void postJson(String requestTag, String url, HashMap formFields, RequestCallback<T> callback) {
        postJsonAsync(requestTag, url, formFields, null, null, CacheMode.DEFAULT, callback);
    }

    /**
     * onErrorResponse gets the raw response, then onFailure gets its HTTP code, or -200 when there
     * is none. onError is not called here.
     */
    private static <T> void reportError(com.lzy.okgo.model.Response response, RequestCallback<T> callback) {
        callback.onErrorResponse(response);
        callback.onFailure(new HttpError(response != null ? response.code() : -200, ERROR.INNER.value()));
    }

    /**
     * Goes through postFilesAsync with no files, so it gets OkGo's cache handling and the offline
     * check.
     */
    public static <T> void post(String requestTag, String url, HashMap formFields, RequestCallback<T> callback) {
        postFilesAsync(requestTag, url, formFields, null, null, CacheMode.DEFAULT, callback);
    }

    public static <T> void postJson(String requestTag, String url, HashMap formFields, CacheMode cacheMode, RequestCallback<T> callback) {
        postJsonAsync(requestTag, url, formFields, null, null, cacheMode, callback);
    }

    public static <T> void get(String requestTag, String url, HashMap<String, String> params, RequestCallback<T> callback) {
        get(requestTag, url, params, CacheMode.DEFAULT, callback);
    }

    public static <T> void post(String requestTag, String url, HashMap formFields, CacheMode cacheMode, RequestCallback<T> callback) {
        postFilesAsync(requestTag, url, formFields, null, null, cacheMode, callback);
    }

    /**
     * When online, the caller gets onErrorResponse and onError with the HTTP code or -200. When
     * offline, it gets only onError with NO_NET. Unlike reportError, this never calls onFailure.
     */
    private static <T> void reportNetworkError(com.lzy.okgo.model.Response response, RequestCallback<T> callback) {
        if (NetworkUtils.isConnected(FrameApplication.getAppContext())) {
            callback.onErrorResponse(response);
            callback.onError(new HttpError(response != null ? response.code() : -200, ERROR.INNER.value()));
            return;
        }
        callback.onError(new HttpError(-200, ERROR.NO_NET.value()));
    }

    /**
     * Each map entry becomes an encoded query parameter, and HttpUrl.get throws for a malformed
     * url before anything is sent. No token is added here, so it must already be in params, as
     * retryWithToken arranges.
     */
    public static <T> void get(String requestTag, String url, HashMap<String, String> params, CacheMode cacheMode, RequestCallback<T> callback) {
        logRequest("GET_ASYNC", url, params);
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) query.addQueryParameter(entry.getKey(), entry.getValue());
        }
        new OkHttpClient().newCall(new Request.Builder()
                .get()
                .url(query.build())
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                // A transport failure gets onFailure and onFinish but no onError, unlike the
                // server-error branches of handleResponse.
                callback.onFailure(new HttpError(-200, ERROR.INNER.value()));
                callback.onFinish();
                Log.e(requestTag, error.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls this on its own worker thread, so handleResponse and the callback
                // run there. The whole body is read before parsing.
                HttpHelper.handleResponse("GET", requestTag, url, params, call, response, response.body().string(), callback);
            }
        });
    }

    /**
     * If formFields holds the token, it reaches the server twice: in the query string from
     * appendToken and as a form field. Only the logged JSON leaves it out.
     */
    public static <T> void postJsonAsync(final String requestTag, final String url, final HashMap<String, String> formFields, String fileParamName, List<File> files, CacheMode cacheMode, RequestCallback<T> callback) {
        logRequest("POSTJSON_ASYNC", url, formFields);
        final String urlWithToken = appendToken(url, formFields);
        Logger.d("json= " + JsonUtils.toJson(withoutToken(formFields)));
        FormBody.Builder builder = new FormBody.Builder();
        // formFields must be non-null with String keys and values. A null name or value throws while
        // the form is built.
        for (String key : formFields.keySet()) {
            builder.add(key, formFields.get(key));
        }
        new OkHttpClient().newCall(new Request.Builder().url(urlWithToken).post(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                // Separates a dropped connection (NO_NET) from a request that failed while online
                // (REQUEST_ERROR).
                if (NetworkUtils.isConnected(FrameApplication.getAppContext())) {
                    callback.onFailure(new HttpError(-200, ERROR.REQUEST_ERROR.value()));
                } else {
                    callback.onFailure(new HttpError(-200, ERROR.NO_NET.value()));
                }
                callback.onFinish();
                Log.e(requestTag, error.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // formFields is passed as given, so a relogin retry resends the same fields with
                // the new token written into them.
                HttpHelper.handleResponse("POSTJSON", requestTag, url, formFields, call, response, response.body().string(), callback);
            }
        });
    }

    public static <T> void postFiles(String requestTag, String url, HashMap params, String fileParamName, List<File> files, RequestCallback<T> callback) {
        postFilesAsync(requestTag, url, params, fileParamName, files, CacheMode.DEFAULT, callback);
    }

    public static <T> void postFilesAsync(final String requestTag, final String url, final HashMap formFields, String fileParamName, List<File> files, CacheMode cacheMode, RequestCallback<T> callback) {
        logRequest("POST_ASYNC", url, formFields);
        // Without network, only cache-backed modes go on with the request
        if (CacheMode.REQUEST_FAILED_READ_CACHE == cacheMode || CacheMode.FIRST_CACHE_THEN_REQUEST == cacheMode || CacheMode.IF_NONE_CACHE_REQUEST == cacheMode || (FrameApplication.getAppContext() != null && NetworkUtils.isConnected(FrameApplication.getAppContext()))) {
            // onCacheSuccess and onSuccess both route the result through handleResponse. If that
            // throws, onCacheSuccess falls back to reportNetworkError and onSuccess to reportError.
            // onError reports an error without parsing.
            // An upload keeps its files for the resend after a relogin.
            final String method = files == null ? "POST" : "FILES";
            final HashMap params = files == null ? formFields : upload(formFields, fileParamName, files);
            StringCallback stringCallback = new StringCallback() {
                @Override
                public void onCacheSuccess(com.lzy.okgo.model.Response<String> result) {
                    try {
                        HttpHelper.handleResponse(method, requestTag, url, params, result.getRawCall(), result.getRawResponse(), result.body(), callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            HttpHelper.reportNetworkError(result, callback);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSuccess(com.lzy.okgo.model.Response<String> result) {
                    try {
                        HttpHelper.handleResponse(method, requestTag, url, params, result.getRawCall(), result.getRawResponse(), result.body(), callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            HttpHelper.reportError(result, callback);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<String> result) {
                    try {
                        HttpHelper.reportError(result, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            };
            // A failure while building or starting the request is only printed, and the callback
            // gets no further call.
            try {
                // appendToken is not used on this path, so the token is sent only if formFields
                // holds it.
                OkGo.<String>post(url).tag(requestTag).params(formFields).addFileParams(fileParamName, files).cacheMode(cacheMode)
                        .cacheTime(CACHE_TIMEOUT_MS).execute(stringCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // When offline with a non-cache mode, nothing is sent. The caller gets onStart, then
        // onFailure and onError (INNER when there is no app context, NO_NET otherwise), then
        // onFinish.
        callback.onStart(null);
        if (FrameApplication.getAppContext() == null) {
            callback.onFailure(new HttpError(-200, ERROR.INNER.value()));
            callback.onError(new HttpError(-200, ERROR.INNER.value()));
        } else {
            callback.onFailure(new HttpError(-200, ERROR.NO_NET.value()));
            callback.onError(new HttpError(-200, ERROR.NO_NET.value()));
        }
        callback.onFinish();
    }

    /**
     * Joins params as key=value pairs in HashMap order, shows the token as ***, and drops the
     * trailing &. {a=1, token=x} logs as a=1 and token=*** joined by &, in some order. Null or
     * empty params log the url followed by a bare ?.
     */
    private static void logRequest(String tag, String url, HashMap params) {
        String buffer;
        StringBuilder sb = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            for (Object entry : params.keySet()) {
                String value = "token".equals(entry) ? "***" : "" + params.get(entry);
                sb.append(entry).append("=").append(value).append("&");
            }
        }
        if (sb.length() > 0) {
            buffer = sb.deleteCharAt(sb.length() - 1).toString();
        }else{
            buffer = sb.toString();
        }
        Logger.d(tag + " === " + url + "?" + buffer);
    }

    // Copy of the parameters without the token, for logging
    private static HashMap withoutToken(HashMap params) {
        if (params == null) {
            return null;
        }
        HashMap copy = new HashMap(params);
        copy.remove("token");
        return copy;
    }

    /**
     * method, url and params are used only by the relogin branch, which needs them to rebuild the
     * request.
     */
    private static <T> void handleResponse(String method, String requestTag, String url, HashMap params, Call call, Response response, String body, RequestCallback<T> callback) {
        Logger.d(!TextUtils.isEmpty(body) ? body : "");
        // A String parser gets the raw body with no check of the code field or the HTTP status.
        if (callback.getParser().getType() == String.class) {
            callback.onSuccess((T) body, call, response);
            callback.onFinish();
            return;
        }
        BaseDataResult resultBody = null;
        try {
            resultBody = (BaseDataResult) JsonUtils.fromJson(body, callback.getParser().getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success only when the parsed code equals Constants.successCode. A body that fails to
        // parse, or a parser type that is not a BaseDataResult, leaves resultBody null and falls
        // to the last branch.
        if (resultBody != null && resultBody.getCode() == Constants.successCode) {
            callback.onSuccess((T) resultBody, call, response);
            callback.onFinish();
        } else if (resultBody != null && (resultBody.getCode() == 6 || resultBody.getStatus() == 6) && !requestTag.contains("_retry") && !requestTag.contains("_donot_relogin")) {
            // Code or status 6: log in again and retry the request once (without params, a new
            // map carries the token)
            retryWithToken(method, requestTag, url, params != null ? params : new HashMap(), response, callback);
        } else if (resultBody != null) {
            // An HTTP 401 replaces the server's message with REQUEST_ERROR but keeps the body.
            // Otherwise the parsed code and message are reported, with an empty message when none
            // is given.
            if (response == null || response.code() != 401) {
                callback.onFailure(new HttpError(resultBody.getCode(), !TextUtils.isEmpty(resultBody.getMessage()) ? resultBody.getMessage() : "", body));
                callback.onError(new HttpError(resultBody.getCode(), !TextUtils.isEmpty(resultBody.getMessage()) ? resultBody.getMessage() : "", body));
            } else {
                callback.onFailure(new HttpError(401, ERROR.REQUEST_ERROR.value(), body));
                callback.onError(new HttpError(401, ERROR.REQUEST_ERROR.value(), body));
            }
            callback.onFinish();
        } else {
            // With no parsed result, the HTTP status (or -200 without a response) is reported with
            // the raw body attached.
            callback.onFailure(new HttpError(response != null ? response.code() : -200, ERROR.REQUEST_ERROR.value(), body));
            callback.onError(new HttpError(response != null ? response.code() : -200, ERROR.REQUEST_ERROR.value(), body));
            callback.onFinish();
        }
    }

    /**
     * json is sent verbatim as the JSON body. No token is added, nothing is logged, and
     * handleResponse gets the body as its only param, for a relogin to send it again.
     */
    public static <T> void postRawJson(final String requestTag, final String url, String json, RequestCallback<T> callback) {
        new OkHttpClient().newCall(new Request.Builder().url(url).method("POST", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                // Same failure handling as get: onFailure and onFinish, with no onError.
                callback.onFailure(new HttpError(-200, ERROR.INNER.value()));
                callback.onFinish();
                Log.e(requestTag, error.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HttpHelper.handleResponse("RAWJSON", requestTag, url, new HashMap<>(Collections.singletonMap("rawJson", json)), call, response, response.body().string(), callback);
            }
        });
    }

    public static <T> void postFile(final String requestTag, final String url, final HashMap params, String fileKey, File file, RequestCallback<T> callback) {
        logRequest("POST", url, params);
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody body = file != null && file.exists() ?
                RequestBody.create(MediaType.parse("image/*"), file) :
                RequestBody.create(MediaType.parse("application/octet-stream"), "");

        form.addFormDataPart(fileKey, file != null && file.exists() ? file.getName() : "", body);
        if (params != null) {
            for (Map.Entry entry : (Set<Map.Entry>)params.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                form.addFormDataPart(key, value);
            }
        }
        new OkHttpClient().newCall(new Request.Builder()
                .post(form.build())
                .url(url)
                .header("Authorization", UserPrefs.instance.getAuthorization())
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                callback.onFailure(new HttpError(-200, ERROR.INNER.value()));
                callback.onFinish();
                Log.e(requestTag, error.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Wraps params, fileKey and the single File so that a relogin can resend through
                // postFile as method FILE.
                HttpHelper.handleResponse("FILE", requestTag, url, upload(params, fileKey, file), call, response, response.body().string(), callback);
            }
        });
    }

    public static Response postSync(String requestTag, String url, HashMap params) throws IOException {
        return postJsonSync(requestTag, url, params, CacheMode.DEFAULT);
    }

    /**
     * Blocks the calling thread and returns OkGo's raw response without handleResponse, so there
     * is no code check and no relogin. params, token included, is sent as a JSON body, and
     * appendToken also puts the token in the URL.
     */
    public static Response postJsonSync(final String requestTag, String url, final HashMap params, CacheMode cacheMode) throws IOException {
        logRequest("POSTJSON_SYNC", url, params);
        String urlWithToken = appendToken(url, params);
        String json = JsonUtils.toJson(params);
        Logger.d("json= " + JsonUtils.toJson(withoutToken(params)));
        return OkGo.post(urlWithToken).tag(requestTag).upJson(json).cacheMode(cacheMode).cacheTime(CACHE_TIMEOUT_MS).execute();
    }

    /**
     * Every result goes to the FileCallback. A failure while starting the request is only printed,
     * and the callback hears nothing.
     */
    public static void requestAsync(String requestTag, String url, FileCallback callback) {
        try {
            OkGo.<File>get(url).tag(requestTag).execute(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private static String appendToken(String url, HashMap<String, String> params) {
        // Null params leave the url unchanged. Otherwise a token parameter is added, empty when
        // params has none. With token t, /a becomes /a?token=t and /a?x=1 becomes /a?x=1&token=t.
        if (params != null) {
            if (url.contains("?")) {
                if (!url.contains("?token=") || !url.contains("&token=")) {
                    url = url + "&token=" + (!TextUtils.isEmpty(params.get("token")) ? params.get("token") : "");
                }
            } else {
                url = url + "?token=" + (!TextUtils.isEmpty(params.get("token")) ? params.get("token") : "");
            }
        }
        return url;
    }

    /**
     * An upload's params, file field and file or files, for a relogin to send them again.
     */
    private static HashMap upload(HashMap params, String fileKey, Object files) {
        HashMap upload = new HashMap();
        upload.put("params", params != null ? params : new HashMap());
        upload.put("fileKey", fileKey);
        upload.put("files", files);
        return upload;
    }

    /**
     * Logs in again on the single-thread executor, then resends through the GET, POSTJSON, POST,
     * raw JSON or upload entry point that matches. The "_retry" tag suffix makes handleResponse
     * skip relogin on the resent request, so a second code 6 fails instead of looping. Any other
     * method string resends nothing.
     */
    private static <T> void retryWithToken(final String method, final String requestTag, final String url, final HashMap params, final Response response, final RequestCallback<T> callback) {
        new ReloginTask().executeOnExecutor(executor, requestTag, url, params, new SimpleResponseCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult dataResult) {
                // The fresh token is written into the caller's own map. The resent request uses
                // DEFAULT cache mode, and only an upload sends its files again.
                params.put("token", UserPrefs.instance.getToken());
                if (TextUtils.equals("GET", method)) {
                    HttpHelper.get(requestTag + "_retry", url, params, callback);
                } else if (TextUtils.equals("POSTJSON", method)) {
                    HttpHelper.postJson(requestTag + "_retry", url, params, callback);
                } else if (TextUtils.equals("POST", method)) {
                    HttpHelper.post(requestTag + "_retry", url, params, callback);
                } else if (TextUtils.equals("RAWJSON", method)) {
                    // rawJson is the single entry that postRawJson placed in params, so the same
                    // JSON is resent and the new token is not part of it.
                    HttpHelper.postRawJson(requestTag + "_retry", url, (String) params.get("rawJson"), callback);
                } else if (TextUtils.equals("FILE", method) || TextUtils.equals("FILES", method)) {
                    // An upload's own params take the token
                    HashMap uploadParams = (HashMap) params.get("params");
                    // For uploads, params is the wrapper from upload(), so the token must be
                    // copied into the inner params map before resending.
                    uploadParams.put("token", params.get("token"));
                    if (TextUtils.equals("FILE", method)) {
                        HttpHelper.postFile(requestTag + "_retry", url, uploadParams, (String) params.get("fileKey"), (File) params.get("files"), callback);
                    } else {
                        // The cast matches what was stored: postFilesAsync stores a List of File
                        // for FILES, and postFile stores one File for FILE.
                        HttpHelper.postFiles(requestTag + "_retry", url, uploadParams, (String) params.get("fileKey"), (List<File>) params.get("files"), callback);
                    }
                }
            }

            @Override
            public void onFailure(RequestError error) {
                // When the relogin fails, nothing is resent, and the caller gets REQUEST_ERROR
                // with the original response's HTTP code, or -200.
                callback.onFailure(new HttpError(response != null ? response.code() : -200, ERROR.REQUEST_ERROR.value()));
                callback.onError(new HttpError(response != null ? response.code() : -200, ERROR.REQUEST_ERROR.value()));
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }
}
