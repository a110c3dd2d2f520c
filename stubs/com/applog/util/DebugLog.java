/*
 * Stand-in for the app's debug logger: it logs through android.util.Log.
 */
package com.applog.util;

import android.util.Log;

public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void logValue(String name, int value) {
        Log.d(TAG, name + value);
    }

    public static void logMessage(String message) {
        Log.d(TAG, message);
    }
}
