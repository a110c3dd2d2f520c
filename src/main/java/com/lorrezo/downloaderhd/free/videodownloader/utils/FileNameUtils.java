package com.lorrezo.downloaderhd.free.videodownloader.utils;

public class FileNameUtils {

    /**
     * The name with each character that file systems refuse (\ / : * ? " < > | and control
     * characters) replaced by "_".
     */
    public static String buildFileName(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
    }
}
