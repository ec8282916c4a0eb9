/*
 * Builds the common request envelope. The caller's parameters get the app id and version fields,
 * are serialised to JSON, and are encrypted with the stored session key. The encrypted text goes
 * under "encrypt", next to a plain uin and a timestamp in seconds. getParamsJson then turns the
 * whole envelope into JSON.
 */
package com.melnetro.app.wifitool.bean;

import com.google.gson.Gson;
import com.melnetro.app.wifitool.util.UserPrefs;
import com.melnetro.app.wifitool.cipher.AesCipher;
import com.melnetro.module.framework.util.AppInfo;

import java.util.HashMap;
import java.util.Map;

public class CommonParams extends HashMap {
    public CommonParams(Map<String, Object> params) {
        // A null map is replaced, so the encrypted payload still carries the app fields.
        if (params == null)
            params = new HashMap<>();
        // These puts write into the caller's map, which is changed in place.
        params.put("appId", "YOUR_WECHAT_APP_ID");
        params.put("appVersion", AppInfo.INSTANCE.getVersionName());
        params.put("versioncfg", "1.0.2");
        String key = UserPrefs.instance.getSessionKey();
        // 业务参数序列化后用会话密钥加密，放入 encrypt 字段
        AesCipher cipher = new AesCipher("YOUR_WECHAT_APP_ID", key);
        String encrypted = cipher.encrypt(new Gson().toJson(params));
        put("encrypt", encrypted);
        put("uin", UserPrefs.instance.getUin());
        // The timestamp is in seconds, not milliseconds: 1700000000123 ms becomes 1700000000.
        put("timestamp", System.currentTimeMillis() / 1000);
    }

    public String getParamsJson() {
        return new Gson().toJson(this);
    }
}
