package com.melnetro.module.framework.bean;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;

public class User extends HashMap {

    /**
     * Returns "" for a missing key or null value. A Double or Float keeps only the text before the
     * dot of its plain form, so 12.0 gives "12", 3.7 gives "3" (truncated, not rounded) and
     * 1.2345678E7 gives "12345678".
     */
    public String getValue(String key) {
        Object object = get(key);
        if (object == null)
            return "";
        else if (object instanceof Double || object instanceof Float) {
            // drop the fractional part of numbers parsed as floating point
            String s = new BigDecimal(object + "").toPlainString();
            int index = s.indexOf(".");
            return index > 0 ? s.substring(0, index) : s;
        } else
            return object + "";
    }


    public boolean isPlatformOrSite() {
        return isTrue("isPlatformOrSite");
    }

    public boolean isTrue(String key) {
        Object object = get(key);
        // True for "true", "1", Boolean true or Integer 1. A missing key prints as "null" and
        // gives false, and a Double 1.0 prints as "1.0" and gives false.
        return TextUtils.equals("true", object + "") || TextUtils.equals("1", object + "");
    }
}
