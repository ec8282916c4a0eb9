/*
 * A login result. Gson maps "login_ticket" and "open_id" to the camelCase fields, while uin and
 * isNew keep their own names.
 */
package com.melnetro.app.wifitool.bean;

import com.google.gson.annotations.SerializedName;
import com.melnetro.module.framework.bean.ItemData;

public class WxLoginResultBean extends ItemData {
    public String uin;
    @SerializedName("login_ticket")
    public String loginTicket;
    @SerializedName("open_id")
    public String openId;
    @SerializedName("isNew")
    public boolean isNew;
}
