/*
 * A per-app traffic row that pairs an app's name and icon with its mobile and Wi-Fi usage.
 */
package com.melnetro.app.wifitool.bean;

import android.graphics.drawable.Drawable;

import com.melnetro.module.framework.bean.ItemData;

public class AppUseStreamBean extends ItemData {
    public String appName;
    public Drawable logo;
    public int additionPercent; // 表示wifi流量比手机流量多的百分比
    public long mobileUsed;
    public long wifiUsed;

}
