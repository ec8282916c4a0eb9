/*
 * A session check result. Gson fills sessionKey and expireTime from the snake_case keys
 * "session_key" and "expire_time".
 */
package com.melnetro.app.wifitool.bean;

import com.google.gson.annotations.SerializedName;
import com.melnetro.module.framework.bean.ItemData;

public class CheckLoginResultBean extends ItemData {
    @SerializedName("session_key")
    public String sessionKey;

    /**
     * This is a boxed Long, so it stays null when the key is absent.
     */
    @SerializedName("expire_time")
    public Long expireTime;

    public String appId;
}
