/*
 * Static pass-throughs to android.util.Log, for verbose messages and for errors with their
 * throwable.
 */
package com.obvizo.v2.core.common.utils;

import android.util.Log;

public final class GBLog {

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
