/*
 * Singleton enum that supplies the app's package details and its bundled configuration. The
 * constructor reads the PackageInfo and loads the config eagerly, and the getters fall back to 0
 * or "" if the package lookup failed. getAppConfig parses config.json through FileUtils only once,
 * copies non-empty server addresses into the cached URL fields of Constants, and returns a
 * non-null bean, falling back to an empty AppConfigBean.
 */
package com.melnetro.module.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.melnetro.module.framework.FrameApplication;
import com.melnetro.module.framework.bean.AppConfigBean;
import com.melnetro.module.framework.config.Constants;

public enum  AppInfo {

    INSTANCE;

    private static final String TAG = "AppCenter";

    /**
     * This value is read when the enum initializes and is used at once by the constructor, so
     * FrameApplication.getAppContext must already return a context when INSTANCE is first touched.
     */
    private Context context = FrameApplication.getAppContext();
    private PackageInfo packageInfo;
    private AppConfigBean appConfig;
    AppInfo(){
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Loading the config here means the cached URLs in Constants are filled as soon as
        // INSTANCE exists.
        getAppConfig();
    }

    public int getVersionCode() {
        if (packageInfo != null) {
            return packageInfo.versionCode;
        }
        return 0;
    }

    public String getAppName() {
        if (packageInfo != null) {
            // The label is loaded through PackageManager, so it may come from a localized resource
            // rather than a fixed string.
            return packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        }
        return "";
    }

    public String getVersionName() {
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "";
    }

    /**
     * getAppConfig returns a non-null bean, so this call and getUrlScheme need no null check of
     * their own.
     */
    public String getAppKey() {
        return getAppConfig().getAppKey();
    }

    public String getUrlScheme() {
        return getAppConfig().getURLScheme();
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public AppConfigBean getAppConfig() {
        if (appConfig == null) {
            String assetFile = FileUtils.readAssetFile("config.json");
            appConfig = JsonUtils.fromJson(assetFile, AppConfigBean.class);
            if (appConfig != null) {
                // Only non-empty values override Constants, which keeps the existing defaults when
                // a field is absent from the file.
                if (!TextUtils.isEmpty(appConfig.getAppIp()))Constants.cachedUrl=appConfig.getAppIp();
                if (!TextUtils.isEmpty(appConfig.getImageIp()))Constants.cachedImageUrl=appConfig.getImageIp();
                if (!TextUtils.isEmpty(appConfig.getH5Ip()))Constants.cachedH5Url=appConfig.getH5Ip();
            }
        }
        // A failed parse is replaced by an empty bean that is kept, so later calls do not read the
        // asset again.
        if (appConfig == null) appConfig = new AppConfigBean();
        return appConfig;
    }

    public String getSdkVersion() {
        return "1.0";
    }

}
