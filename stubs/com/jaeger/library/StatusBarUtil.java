package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.utils.BarUtils;

/**
 * Stand-in for StatusBarUtil: a translucent status bar over the content, with dark or light
 * icons. setMIUIStatusBarDarkIcon and setMeizuStatusBarDarkIcon are the MIUI and Flyme icon
 * calls; both use the platform flag here.
 */
public class StatusBarUtil {
    /** Tag key (an id outside the app's packages) marking a view already moved down. */
    private static final int OFFSET_KEY = 0xFE000001;

    /** Draws the content under a status bar of the given alpha; dark gives dark icons. */
    public static void setTranslucentForImageView(Activity activity, int alpha, View needOffsetView, boolean dark) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setDarkIcons(window, dark);
        // The offset view (a toolbar) moves down below the status bar, once.
        if (needOffsetView != null && needOffsetView.getTag(OFFSET_KEY) == null) {
            needOffsetView.setPadding(needOffsetView.getPaddingLeft(),
                    needOffsetView.getPaddingTop() + BarUtils.getStatusBarHeight(activity),
                    needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
            needOffsetView.setTag(OFFSET_KEY, true);
        }
    }

    public static void setMIUIStatusBarDarkIcon(Window window, boolean dark) {
        setDarkIcons(window, dark);
    }

    public static void setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        setDarkIcons(window, dark);
    }

    private static void setDarkIcons(Window window, boolean dark) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
