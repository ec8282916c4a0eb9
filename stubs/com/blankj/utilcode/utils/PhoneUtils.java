package com.blankj.utilcode.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/** Stand-in for AndroidUtilCode 1.x's PhoneUtils: "" where the system withholds the IMEI. */
public class PhoneUtils {
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}
