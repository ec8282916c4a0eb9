/*
 * Sets up process-wide state when the app starts. It installs MultiDex, stores the application as
 * a static context, and builds one shared OkHttpClient that other code reads through
 * getOkHttpClient. Both static getters return null until onCreate has run.
 */
package com.melnetro.module.framework;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.melnetro.module.framework.util.AppInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Framework的Application
 *
 */
public class FrameApplication extends MultiDexApplication {

    public final String tag = "FrameApplication";

    public static Context appContext;

    //全局OkHttpClient
    private static OkHttpClient okHttpClient;

    public static Context getAppContext() {
        return appContext;
    }

    //全局提供OkHttpClient
    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext so that classes from secondary dex files can
        // load before onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        //日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("FrameApplication");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);

        // Timeouts are 20 seconds to connect and 40 seconds each for reads and writes; the
        // interceptor logs full request and response bodies under the tag FrameApplication.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.readTimeout(40, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(40, TimeUnit.SECONDS);
        httpClientBuilder.connectTimeout(20, TimeUnit.SECONDS);
        httpClientBuilder.addInterceptor(loggingInterceptor);
        okHttpClient = httpClientBuilder.build();
        AppInfo.INSTANCE.getAppConfig();
    }

}
