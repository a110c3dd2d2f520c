package com.lorrezo.downloaderhd.free.videodownloader.utils;

import com.lorrezo.downloaderhd.free.videodownloader.model.AppConfig;

public class PrefKeyUtils {

    /**
     * Today's date, so that counters stored under it start again each day.
     */
    public static String getKeyPrefix() {
        return AppConfig.getToday();
    }
}
