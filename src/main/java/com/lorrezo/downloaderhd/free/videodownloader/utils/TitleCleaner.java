package com.lorrezo.downloaderhd.free.videodownloader.utils;

public class TitleCleaner {

    /**
     * Trimmed, with each run of white space as one space; null gives "".
     */
    public static String clean(String title) {
        return title == null ? "" : title.trim().replaceAll("\\s+", " ");
    }
}
