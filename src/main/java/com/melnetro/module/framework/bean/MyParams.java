/*
 * Builds the common request parameters in its constructor as a raw HashMap, so each new instance
 * reads version, device, IP and login state afresh. Keys are added on conditions: deviceId only
 * when an app context exists; deviceName and brand only when non-empty, with spaces removed; ip
 * falls back to ""; token only when a user GUID is stored, and then "" if no token is present.
 */
package com.melnetro.module.framework.bean;

import android.text.TextUtils;

import com.blankj.utilcode.utils.DeviceUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.melnetro.module.framework.FrameApplication;
import com.melnetro.module.framework.util.AppInfo;
import com.melnetro.module.framework.util.DeviceInfoUtils;
import com.melnetro.module.framework.util.UserPrefs;

import java.util.HashMap;

public class MyParams extends HashMap {

    public MyParams() {
        put("clientType", "1");
        put("version", AppInfo.INSTANCE.getVersionName());
        if (FrameApplication.getAppContext() != null)
            put("deviceId", DeviceUtils.getUniqueID(FrameApplication.getAppContext()));
        // Unlike deviceName and brand, this is put without an empty check, so an unset OS version
        // is stored as a null value, which HashMap allows.
        put("systemVersion", DeviceInfoUtils.getDeviceInfo().getOsVersion());
        String deviceModel = DeviceInfoUtils.getDeviceInfo().getDeviceModel();//设备型号
        if (!TextUtils.isEmpty(deviceModel))
            put("deviceName", deviceModel.replace(" ", ""));
        String deviceBrand = DeviceInfoUtils.getDeviceInfo().getDeviceBrand();//手机品牌
        if (!TextUtils.isEmpty(deviceBrand))
            put("brand", deviceBrand.replace(" ", ""));
        String ip = NetworkUtils.getIPAddress(true);
        put("ip", TextUtils.isEmpty(ip) ? "" : ip);
        String token = UserPrefs.instance.getToken();
        if (!TextUtils.isEmpty(UserPrefs.instance.getUsersGuid()))
            put("token", TextUtils.isEmpty(token) ? "" : token);

    }
}
