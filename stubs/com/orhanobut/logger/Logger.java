package com.orhanobut.logger;

import android.util.Log;

/** Stand-in for the Logger library: writes to Android's log. */
public class Logger {
    private static final String TAG = "Logger";

    public static void d(String message, Object... args) {
        Log.d(TAG, args.length == 0 ? message : String.format(message, args));
    }
}
