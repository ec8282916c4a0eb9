/*
 * Signs the stored account in again in the background when a request needs a new login, then tells
 * a SimpleResponseCallback whether to resend. An attempt within 20 seconds of the previous one
 * skips the sign-in and reports success at once. A successful sign-in saves the user data to
 * UserPrefs. A rejected sign-in opens the login screen, whose answer decides success or failure.
 * An HTTP error or an exception reports failure from onPostExecute.
 */
package com.melnetro.module.framework.http;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.melnetro.module.framework.base.ActivityStack;
import com.melnetro.module.framework.base.Md5Util;
import com.melnetro.module.framework.bean.DataResult;
import com.melnetro.module.framework.bean.MyParams;
import com.melnetro.module.framework.bean.User;
import com.melnetro.module.framework.config.Constants;
import com.melnetro.module.framework.dispatch.UrlDispatcher;
import com.melnetro.module.framework.util.JsonUtils;
import com.melnetro.module.framework.util.UserPrefs;
import com.melnetro.module.framework.util.UserTypeAdapter;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;

/**
 * execute must receive its Object arguments in this fixed order: tag, url, params, callback.
 */
public class ReloginTask extends AsyncTask<Object, Void, DataResult<User>> {
    private String tag;
    private String url;
    private HashMap<String, String> params;
    private SimpleResponseCallback<DataResult> callback;
    /**
     * Static, so every task shares it; it is 0 before the first attempt, so the first relogin
     * always signs in.
     */
    private static double lastLoginTime;
    // set once the login screen is asked for: its answer then ends the request
    private boolean loginDispatched;

    @Override
    protected DataResult<User> doInBackground(Object... objects) {
        // Example: a relogin 5,000 ms after the previous attempt gives 5000, which is not over
        // 20000, so it returns an empty DataResult and the request is retried with the current
        // token.
        double during = System.currentTimeMillis() - lastLoginTime;
        tag = objects[0] + "";
        url = objects[1] + "";
        params = (HashMap<String, String>) objects[2];
        callback = (SimpleResponseCallback<DataResult>) objects[3];
        if (during > 20000) {
            lastLoginTime = System.currentTimeMillis();
            String account = UserPrefs.instance.getAccount();
            String pwd = UserPrefs.instance.getPassword();
            HashMap loginCommand = new MyParams();
            loginCommand.put("account", account);
            try {
                // The password is sent as its MD5 hash, URL-encoded as UTF-8; the token is left
                // empty for sign-in.
                loginCommand.put("password", URLEncoder.encode(Md5Util.md5(pwd), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            loginCommand.put("token", "");
            try {
                Response response = HttpUtils.postJsonSync(tag, Constants.cachedUrl + "user/SignIn", loginCommand);
                // Any 4xx or 5xx status returns null, which onPostExecute reports as failure.
                if (response.code() >= 400 && response.code() <= 599) {
                    return null;
                }
                String body = response.body().string();
                Type type = new TypeToken<DataResult<User>>() {
                }.getType();
                GsonBuilder builder = new GsonBuilder()
                        .registerTypeAdapter(new TypeToken<User>() {
                        }.getType(), new UserTypeAdapter());
                DataResult<User> result = builder.create().fromJson(body, type);
                if (result.getCode() == Constants.successCode && result.getData() != null) {
                    Set<Map.Entry<String, Object>> entrySet = result.getData().entrySet();
                    for (Map.Entry<String, Object> entry : entrySet) {
                        // Null values become empty strings before the user data is saved as JSON.
                        if (entry.getValue() == null) {
                            entry.setValue("");
                        }
                    }
                    UserPrefs.instance.saveUserInfo(JsonUtils.toJson(result.getData()));
                    Logger.d("重新登录成功 ----- " + body);
                    return result;
                }
                // Set before dispatching so that onPostExecute, seeing null, leaves the outcome to
                // the login screen's answer.
                loginDispatched = true;
                UrlDispatcher.dispatchOnMainThread("native://login/?act=index", ActivityStack.getInstance().getTopActivity(), new UrlDispatcher.ResultCallback() {
                    @Override
                    public void onResult(HashMap<String, Object> response, Context context) {
                        if (response != null) {
                            // An answer of "1" reports success, so the waiting request is sent
                            // again; any other answer, or none, ends it with failure and onFinish.
                            if (TextUtils.equals((String) response.get("response"), "1")) {
                                callback.onSuccess(new DataResult());
                            } else {
                                callback.onFailure(new RequestError(0, ""));
                                callback.onFinish();
                            }
                        } else {
                            callback.onFailure(new RequestError(0, ""));
                            callback.onFinish();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Within 20 seconds of the last attempt, success is reported without signing in again.
            return new DataResult();
        }
        return null;
    }

    @Override
    protected void onPostExecute(DataResult<User> user) {
        if (user != null) {
            // onSuccess triggers the resend in retryAfterRelogin; a login-log dispatch follows
            // only when the result has data and an activity is on top.
            callback.onSuccess(user);
            if (user.getData() != null && ActivityStack.getInstance() != null
                    && ActivityStack.getInstance().getTopActivity() != null) {
                UrlDispatcher.dispatch("native://statistics/?act=AddLoginLog&loginType=1", ActivityStack.getInstance().getTopActivity());
            }
        } else if (!loginDispatched) {
            // the sign-in request itself failed (HTTP error or no connection)
            callback.onFailure(new RequestError(0, ""));
            callback.onFinish();
        }
    }
}
