package com.lorrezo.downloaderhd.free.videodownloader.model;

/**
 * Plain holder for an app id plus banner and interstitial unit ids. All fields start null.
 */
public class AdUnitIds {
    public String appId;
    public String bannerId;
    public String interstitialId;
}
