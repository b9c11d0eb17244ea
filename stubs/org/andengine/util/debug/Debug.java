// Stand-in for AndEngine (not served by any registry): logs through android.util.Log under the tag "AndEngine".
package org.andengine.util.debug;

import android.util.Log;

/**
 * Always logs, with no debug level to filter by, unlike AndEngine's Debug.
 */
public final class Debug {
    private static final String TAG = "AndEngine";

    private Debug() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
