package com.lorrezo.downloaderhd.free.videodownloader.model;

/**
 * Plain holder for the promoted app's url, image and title. All fields start null.
 */
public class AdUnitIds {
    public String url;
    public String image;
    public String title;
}
