package com.lorrezo.downloaderhd.free.videodownloader.utils;

import java.util.Locale;

public class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * Bytes as text in the largest unit up to GB that keeps the value at 1 or more, e.g. "1.5 MB".
     */
    public static String format(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            return size + " " + UNITS[0];
        }
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }
}
