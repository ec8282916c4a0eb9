package com.blankj.utilcode.utils;

/** Stand-in for AndroidUtilCode 1.x's StringUtils. */
public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
