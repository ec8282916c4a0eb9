package com.blankj.utilcode.utils;

import android.content.Context;

/** Stand-in for AndroidUtilCode 1.x's BarUtils. */
public class BarUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
