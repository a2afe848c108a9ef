/*
 * Writes debug and error lines to the Android log under one tag.
 */
package com.veltaren.android.helper;

import android.util.Log;

/** Logging shorthand with the app's tag. */
public class L {
    private static final String TAG = "Veltaren";

    public static void d(final String format, final Object... args) {
        // String.format needs args that match the format string, or it throws.
        Log.d(TAG, String.format(format, args));
    }

    public static void e(final Throwable t) {
        // The message is the throwable's toString, or the text null for a null throwable.
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void e(final Throwable t, final String message) {
        Log.e(TAG, message, t);
    }
}
