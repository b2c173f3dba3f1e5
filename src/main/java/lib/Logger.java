/*
 * Static wrappers around android.util.Log at debug, info, verbose and warn levels, with a default
 * tag.
 */
package lib;

import android.util.Log;

/**
 * Static logging front end over android.util.Log. Calls without a tag log under TAG.
 */
public final class Logger {
    /**
     * The tag used by every overload that takes none.
     */
    public static final String TAG = "AppLock";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String msg) {
        Log.v(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
