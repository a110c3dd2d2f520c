package com.lorrezo.downloaderhd.free.videodownloader.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the URL lists from the remote config. decode and decodeKey stand where the code's own
 * hidden strings are revealed; nothing is decoded here: both hand their argument back unchanged,
 * so the config body and parse items are plain JSON under the key names as written.
 */
public class ConfigHolder {

    public static List<String> nativeLoadUrls = new ArrayList<>();
    public static List<String> notSupportUrls = new ArrayList<>();
    public static List<String> notJianceUrls = new ArrayList<>();
    public static List<String> onlyShowFirstUrls = new ArrayList<>();

    public static String decode(String value) {
        return value;
    }

    public static String decodeKey(String key) {
        return key;
    }
}
