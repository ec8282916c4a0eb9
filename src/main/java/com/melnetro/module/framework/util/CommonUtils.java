/*
 * Static helpers for UI code: a click debounce that keeps the last click time in one shared static
 * field, query-string building, keyboard hiding and two-place decimal formatting.
 */
package com.melnetro.module.framework.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.Map;

public class CommonUtils {
    private static long lastClickTime;

    /** True for a click within 500 ms of the previous one, which callers then ignore. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first call is never fast. It is also updated on a fast
        // click, so every tap in a run of taps each within 500 ms of the last stays ignored.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /** "k1=v1&k2=v2" with URL-encoded values, in the map's order. */
    public static String buildQueryString(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // The separator goes before every entry but the first. Keys are appended unencoded,
            // and a null value gives "k=".
            if (sb.length() > 0) sb.append('&');
            try {
                sb.append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue().toString(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                // Every Java platform supports UTF-8, so this is not expected to run.
                throw new IllegalStateException(ex);
            }
        }
        return sb.toString();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still gives the window token that
        // hideSoftInputFromWindow needs.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** A decimal string to two places, half up: "12.0560" gives "12.06", "12.5" gives "12.50". */
    public static String formatTwoDecimals(String number) {
        // toPlainString keeps very large or small values out of exponent form. A string that is
        // not a number throws NumberFormatException.
        return new BigDecimal(number).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
