package com.lorrezo.downloaderhd.free.videodownloader;

import android.app.Application;
import android.content.Context;

import com.lorrezo.downloaderhd.free.videodownloader.network.AdConfigManager;

/**
 * The manifest's application: keeps itself and its context for static callers and loads the
 * remote config at start.
 */
public class DownloadApp extends Application {

    public static DownloadApp instance;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        AdConfigManager.getInstance().loadConfig();
    }
}
