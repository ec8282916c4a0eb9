package com.blankj.utilcode.utils;

import android.content.Context;

/** Stand-in for AndroidUtilCode 1.x's ScreenUtils. */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
