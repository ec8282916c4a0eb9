/*
 * Fills a new DeviceBean with the brand, manufacturer, model and OS release from Build, tagged
 * with the platform "Android". A separate call reads the device's Android ID from the secure
 * settings through the given context's content resolver.
 */
package com.melnetro.module.framework.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.melnetro.module.framework.bean.DeviceBean;

/** Device details for the request parameters. */
public class DeviceInfoUtils {
    public static DeviceBean getDeviceInfo() {
        DeviceBean bean = new DeviceBean();
        bean.setDeviceBrand(Build.BRAND);
        bean.setDeviceFactory(Build.MANUFACTURER);
        bean.setDeviceModel(Build.MODEL);
        bean.setOsVersion(Build.VERSION.RELEASE);
        bean.setPlatform("Android");
        return bean;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
