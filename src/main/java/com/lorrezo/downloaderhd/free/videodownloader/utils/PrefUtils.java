/*
 * Reads and writes ints and strings in the private preferences file "config". Each call fetches
 * that file again from the given context.
 */
package com.lorrezo.downloaderhd.free.videodownloader.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All settings live in one preferences file.
 */
public class PrefUtils {

    private static final String FILE_NAME = "config";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk in the background, but a later getInt on the same file sees the new
        // value at once.
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
