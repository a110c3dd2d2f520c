/*
 * Stand-in for the app's error reporting service: it logs what it is given through android.util.Log.
 */
package com.errorreport.core;

import android.util.Log;

public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static void logException(Throwable t) {
        Log.e(TAG, "exception", t);
    }

    public static void report(Throwable t) {
        Log.e(TAG, "report", t);
    }
}
