package com.lorrezo.downloaderhd.free.videodownloader.Fragment;

/**
 * Holds the cookie that download requests carry.
 */
public class AgentWebFragment {
    public static String cookie = "";
}
