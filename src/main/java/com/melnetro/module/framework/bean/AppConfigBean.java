/*
 * Carries the app's configuration as mutable fields set one at a time through setters: server
 * addresses, keys for outside services, feature flags, about-page text, location and weather ids.
 * The three token accessors instead open SharedPreferences on every call. They take the file name
 * from AppInfo.INSTANCE.getAppKey() at that moment, a separate lookup from this bean's own AppKey
 * field, so setAppKey here never changes which file holds the tokens. Token reads return "" when
 * nothing is stored, and writes go through apply(). Any token call needs
 * FrameApplication.getAppContext() to be non-null, or it fails before reaching the preferences.
 */
package com.melnetro.module.framework.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnetro.module.framework.FrameApplication;
import com.melnetro.module.framework.util.AppInfo;

import java.io.Serializable;

/**
 * Holds app-wide settings in plain fields, except the access token, token secret and refresh
 * token. Those are never fields: they are read and written straight from a private
 * SharedPreferences file named AppInfo.INSTANCE.getAppKey() plus "_token". So they outlive the
 * process and are not part of this object's serialized form.
 */
public class AppConfigBean implements Serializable {

    private String AppKey;//应用标识
    private String SignToken;//用于传递参数签名串
    private String SignSecret;//用于传递参数签名串
    /**
     * The seven boolean flags in this class all start false on a new instance, so each feature
     * stays off until its setter is called with true.
     */
    private boolean HasUMSocial;//是否使用友盟分享
    private boolean HasUMAnalytics;//是否使用友盟统计
    private boolean SinaSSO;//是否集成微博登录
    private boolean HasBaiduAnalytics;//是否使用百度统计
    private boolean HasBaiduMap;//是否显示百度地图
    private boolean HasBaiduPush;//是否显示百度推送
    private boolean QQWebView;//是否不使用QQ授权
    /**
     * lat and lng start at 0.0 until setLat and setLng run, so a reader cannot tell an unset
     * position from a real point at 0.0.
     */
    private double lat;//纬度
    private double lng;//经度

    /**
     * Returns the initial literal from the field below until setClientSecretKey replaces it. That
     * field is the only one in the class with an initializer, so this is the only getter that
     * returns a non-default value on a new instance.
     */
    public String getClientSecretKey() {
        return ClientSecretKey;
    }

    /**
     * Java deserialization restores the serialized value here and does not rerun this initializer,
     * so a deserialized bean keeps whatever key it had when it was written.
     */
    private String ClientSecretKey = "YOUR_CLIENT_SECRET_KEY";//用于传递参数签名串

    private String DownloadDir;//应用于文件存储目录

    private String ChannelId;//渠道
    private String AboutUrl;//关于
    private String AboutTel;//服务电话
    private String AboutCopyright;//版权
    private String WeatherCityName;
    private String WeatherId;

    private String WXAppId;//微信开放平台应用id
    private String WXAppSecret;//微信开放平台应用key
    private String WXUrl;//微信登陆回调页面 微信(H5)

    private String WXAppPayId;//微信公众号平台应用id
    private String WXAppPayKey;//微信公众号平台应用key

    private String QQAppId;//QQ登录 应用标识
    private String QQAppKey;//QQ登录 应用密钥
    private String QQUrl;//QQ登陆回调页面

    private String CityId;//城市id

    private String UmengAppKey;//友盟应用标识

    private String BaiduMapKey;//百度地图应用标识

    private String BaiduPushApiKey;//百度推送应用标识

    private String BaiduMobStatAppId;//百度统计应用标识

    private String SinaUrl;//新浪登陆回调页面 微博(H5)

    private String ShareUrl;

    private String AppIp;

    private String AppCode;

    private String H5Ip;
    private String ImageIp;

    private String URLScheme;

    public String getAboutCopyright() {
        return AboutCopyright;
    }

    public String getAboutTel() {
        return AboutTel;
    }

    public String getAboutUrl() {
        return AboutUrl;
    }

    /**
     * Reads the "access_token" entry fresh on each call rather than caching it. If the key has
     * never been written, the "" default comes back, so callers must test for empty, not null.
     */
    public String getAccessToken() {
        SharedPreferences sp = FrameApplication.getAppContext().getSharedPreferences(AppInfo.INSTANCE.getAppKey() + "_token", Context.MODE_PRIVATE);
        return sp.getString("access_token", "");
    }

    /**
     * Same file as getAccessToken, but reads the "access_token_secret" key; "" when absent.
     */
    public String getAccessTokenSecret() {
        SharedPreferences sp = FrameApplication.getAppContext().getSharedPreferences(AppInfo.INSTANCE.getAppKey() + "_token", Context.MODE_PRIVATE);
        return sp.getString("access_token_secret", "");
    }

    public String getAppCode() {
        return AppCode;
    }

    public String getAppIp() {
        return AppIp;
    }

    public String getAppKey() {
        return AppKey;
    }


    public String getBaiduMapKey() {
        return BaiduMapKey;
    }

    public String getBaiduMobStatAppId() {
        return BaiduMobStatAppId;
    }

    public String getBaiduPushApiKey() {
        return BaiduPushApiKey;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public String getCityId() {
        return CityId;
    }

    public String getDownloadDir() {
        return DownloadDir;
    }

    public String getH5Ip() {
        return H5Ip;
    }

    public String getImageIp() {
        return ImageIp;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getQQAppId() {
        return QQAppId;
    }

    public String getQQAppKey() {
        return QQAppKey;
    }

    public String getQQUrl() {
        return QQUrl;
    }

    /**
     * Reads "refresh_token" from the same per-app-key file; "" when never written.
     */
    public String getRefreshToken() {
        SharedPreferences sp = FrameApplication.getAppContext().getSharedPreferences(AppInfo.INSTANCE.getAppKey() + "_token", Context.MODE_PRIVATE);
        return sp.getString("refresh_token", "");
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public String getSignSecret() {
        return SignSecret;
    }

    public String getSignToken() {
        return SignToken;
    }

    public String getSinaUrl() {
        return SinaUrl;
    }

    public String getURLScheme() {
        return URLScheme;
    }

    public String getUmengAppKey() {
        return UmengAppKey;
    }

    public String getWXAppId() {
        return WXAppId;
    }

    public String getWXAppPayId() {
        return WXAppPayId;
    }

    public String getWXAppPayKey() {
        return WXAppPayKey;
    }

    public String getWXAppSecret() {
        return WXAppSecret;
    }

    public String getWXUrl() {
        return WXUrl;
    }

    public String getWeatherCityName() {
        return WeatherCityName;
    }

    public String getWeatherId() {
        return WeatherId;
    }

    public boolean isHasBaiduAnalytics() {
        return HasBaiduAnalytics;
    }

    public boolean isHasBaiduMap() {
        return HasBaiduMap;
    }

    public boolean isHasBaiduPush() {
        return HasBaiduPush;
    }

    public boolean isHasUMAnalytics() {
        return HasUMAnalytics;
    }

    public boolean isHasUMSocial() {
        return HasUMSocial;
    }

    public boolean isQQWebView() {
        return QQWebView;
    }

    public boolean isSinaSSO() {
        return SinaSSO;
    }



    public void setAboutCopyright(String aboutCopyright) {
        AboutCopyright = aboutCopyright;
    }

    public void setAboutTel(String aboutTel) {
        AboutTel = aboutTel;
    }

    public void setAboutUrl(String aboutUrl) {
        AboutUrl = aboutUrl;
    }

    /**
     * apply() updates the in-memory preferences at once, so a getAccessToken call right after sees
     * the new value, but the disk write happens in the background. Passing null removes the key,
     * so the getter falls back to "".
     */
    public void setAccessToken(String access_token) {
        SharedPreferences.Editor sp = FrameApplication.getAppContext().getSharedPreferences(AppInfo.INSTANCE.getAppKey() + "_token", Context.MODE_PRIVATE).edit();
        sp.putString("access_token", access_token).apply();

    }

    /**
     * Writes the "access_token_secret" key with the same apply() behaviour as setAccessToken. The
     * value never passes through a field, so it is not part of this bean's serialized form.
     */
    public void setAccessTokenSecret(String access_token_secret) {
        SharedPreferences.Editor sp = FrameApplication.getAppContext().getSharedPreferences(AppInfo.INSTANCE.getAppKey() + "_token", Context.MODE_PRIVATE).edit();
        sp.putString("access_token_secret", access_token_secret).apply();

    }

    public void setAppCode(String appCode) {
        AppCode = appCode;
    }

    public void setAppIp(String appIp) {
        AppIp = appIp;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public void setBaiduMapKey(String baiduMapKey) {
        BaiduMapKey = baiduMapKey;
    }

    public void setBaiduMobStatAppId(String baiduMobStatAppId) {
        BaiduMobStatAppId = baiduMobStatAppId;
    }

    public void setBaiduPushApiKey(String baiduPushApiKey) {
        BaiduPushApiKey = baiduPushApiKey;
    }

    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    /**
     * Replaces the initial literal. Because the value lives in a plain field, it is not persisted
     * anywhere unless the bean itself is saved.
     */
    public void setClientSecretKey(String clientSecretKey) {
        ClientSecretKey = clientSecretKey;
    }

    public void setDownloadDir(String downloadDir) {
        DownloadDir = downloadDir;
    }

    public void setH5Ip(String h5Ip) {
        H5Ip = h5Ip;
    }

    public void setHasBaiduAnalytics(boolean hasBaiduAnalytics) {
        HasBaiduAnalytics = hasBaiduAnalytics;
    }

    public void setHasBaiduMap(boolean hasBaiduMap) {
        HasBaiduMap = hasBaiduMap;
    }

    public void setHasBaiduPush(boolean hasBaiduPush) {
        HasBaiduPush = hasBaiduPush;
    }

    public void setHasUMAnalytics(boolean hasUMAnalytics) {
        HasUMAnalytics = hasUMAnalytics;
    }

    public void setHasUMSocial(boolean hasUMSocial) {
        HasUMSocial = hasUMSocial;
    }

    public void setImageIp(String imageIp) {
        ImageIp = imageIp;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setQQAppId(String QQAppId) {
        this.QQAppId = QQAppId;
    }

    public void setQQAppKey(String QQAppKey) {
        this.QQAppKey = QQAppKey;
    }

    public void setQQUrl(String QQUrl) {
        this.QQUrl = QQUrl;
    }

    public void setQQWebView(boolean QQWebView) {
        this.QQWebView = QQWebView;
    }

    /**
     * Stores the argument under "refresh_token", the key getRefreshToken reads. It leaves the
     * "access_token" entry untouched whatever the parameter is called.
     */
    public void setRefreshToken(String access_token) {
        SharedPreferences.Editor sp = FrameApplication.getAppContext().getSharedPreferences(AppInfo.INSTANCE.getAppKey() + "_token", Context.MODE_PRIVATE).edit();
        sp.putString("refresh_token", access_token).apply();


    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public void setSignSecret(String SignSecret) {
        this.SignSecret = SignSecret;
    }

    public void setSignToken(String SignToken) {
        this.SignToken = SignToken;
    }

    public void setSinaSSO(boolean sinaSSO) {
        SinaSSO = sinaSSO;
    }

    public void setSinaUrl(String sinaUrl) {
        SinaUrl = sinaUrl;
    }

    public void setURLScheme(String URLScheme) {
        this.URLScheme = URLScheme;
    }

    public void setUmengAppKey(String umengAppKey) {
        UmengAppKey = umengAppKey;
    }

    public void setWXAppId(String WXAppId) {
        this.WXAppId = WXAppId;
    }

    public void setWXAppPayId(String WXAppPayId) {
        this.WXAppPayId = WXAppPayId;
    }

    public void setWXAppPayKey(String WXAppPayKey) {
        this.WXAppPayKey = WXAppPayKey;
    }

    public void setWXAppSecret(String WXAppSecret) {
        this.WXAppSecret = WXAppSecret;
    }

    public void setWXUrl(String WXUrl) {
        this.WXUrl = WXUrl;
    }

    public void setWeatherCityName(String weatherCityName) {
        WeatherCityName = weatherCityName;
    }

    public void setWeatherId(String weatherId) {
        WeatherId = weatherId;
    }
}
