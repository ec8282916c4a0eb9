/*
 * One sign-in calendar day, with every field kept as a string.
 */
package com.melnetro.app.wifitool.bean;

import android.text.TextUtils;

import com.melnetro.module.framework.bean.ItemData;

public class CalendarItemBean extends ItemData {
    public String multipled;
    public String signin;
    public String reward;
    public String day;

    /**
     * Both "1" and "true" count as signed. TextUtils.equals is null-tolerant, so a null or any
     * other text reads as unsigned.
     */
    public boolean isSigned() {
        return TextUtils.equals("1", signin) || TextUtils.equals("true", signin);
    }
}
