package b.f.a;

import android.util.Log;

/** Stand-in for the Logger library (com.orhanobut.logger.Logger): writes to Android's log. */
public class f {
    private static final String TAG = "Logger";

    public static void c(String message, Object... args) {
        Log.d(TAG, args.length == 0 ? message : String.format(message, args));
    }

    public static void a(Object object) {
        Log.d(TAG, String.valueOf(object));
    }
}
