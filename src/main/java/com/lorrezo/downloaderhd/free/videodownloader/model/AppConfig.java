/*
 * Holds app-wide ad and parsing settings as mutable statics and decides whether an ad may be
 * shown. Ad unit ids are read from the app's preferences under fixed keys, and the built-in
 * default is used when a key is missing or its value is empty. shouldShowAd first checks today's
 * ad-click count, kept by recordAdClick under a key built from the yyyy-MM-dd date. For known
 * placement types it then runs checkDayCount, which bumps a stored per-placement counter on every
 * call. That counter allows an ad at its start value, then again at each interval, up to a
 * maximum.
 */
package com.lorrezo.downloaderhd.free.videodownloader.model;

import android.text.TextUtils;

import com.applog.util.DebugLog;
import com.lorrezo.downloaderhd.free.videodownloader.DownloadApp;
import com.lorrezo.downloaderhd.free.videodownloader.utils.PrefKeyUtils;
import com.lorrezo.downloaderhd.free.videodownloader.utils.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppConfig {
    public static String adUnitId = "YOUR_AD_UNIT_ID_2";
    public static String parseHost = "www.parse-service.example/parse";
    public static String backupAdUnitId = "YOUR_AD_UNIT_ID_2";
    public static String defaultAdUnitId = "YOUR_AD_UNIT_ID_2";

    /**
     * Treats an empty stored value like a missing one, so clearing the key restores the default;
     * the getters below follow the same pattern with their own keys.
     */
    public static String getAppId() {
        String id = PrefUtils.getPreferences(DownloadApp.instance).getString("a_id", "YOUR_ADMOB_APP_ID");
        if(TextUtils.isEmpty(id)) {
            id = "YOUR_ADMOB_APP_ID";
        }
        return id;
    }

    public static String getOpenAdUnitId() {
        String id = PrefUtils.getPreferences(DownloadApp.instance).getString("a_kai", "YOUR_AD_UNIT_ID_1");
        if(TextUtils.isEmpty(id)) {
            id = "YOUR_AD_UNIT_ID_1";
        }
        return id;
    }

    public static String getInterstitialAdUnitId() {
        String id = PrefUtils.getPreferences(DownloadApp.instance).getString("a_cha", "YOUR_AD_UNIT_ID_1");
        if(TextUtils.isEmpty(id)) {
            id = "YOUR_AD_UNIT_ID_1";
        }
        return id;
    }

    public static String getExitInterstitialAdUnitId() {
        String id = PrefUtils.getPreferences(DownloadApp.instance).getString("a_cha_eixt", "YOUR_AD_UNIT_ID_1");
        if(TextUtils.isEmpty(id)) {
            id = "YOUR_AD_UNIT_ID_1";
        }
        return id;
    }

    public static String getVideoPlayInterstitialAdUnitId() {
        String id = PrefUtils.getPreferences(DownloadApp.instance).getString("a_cha_videoplay", "YOUR_AD_UNIT_ID_1");
        if(TextUtils.isEmpty(id)) {
            id = "YOUR_AD_UNIT_ID_1";
        }
        return id;
    }

    public static String getTipInterstitialAdUnitId() {
        String id = PrefUtils.getPreferences(DownloadApp.instance).getString("a_cha_tip", "YOUR_AD_UNIT_ID_1");
        if(TextUtils.isEmpty(id)) {
            id = "YOUR_AD_UNIT_ID_1";
        }
        return id;
    }

    public static int maxDailyAdClicks = 5;//每天最多点击5次广告

    /**
     * Reads today's count, stores count + 1, then exits the process if the count before this click
     * had already reached the limit; with a limit of 5, clicks one to five pass and the sixth
     * exits after 6 has been written.
     */
    public static void recordAdClick() {
        // The key is the date followed by ad_click_count, so each calendar day starts again at
        // zero.
        int count = PrefUtils.getInt(DownloadApp.instance, getToday() + "ad_click_count", 0);
        PrefUtils.putInt(DownloadApp.instance, getToday() + "ad_click_count", count + 1);

        if (count >= maxDailyAdClicks) {
            System.exit(1);
        }
    }

    /**
     * Only reads the count, so calling it does not use up a click.
     */
    public static boolean isAdClickAllowed() {
        int count = PrefUtils.getInt(DownloadApp.instance, getToday() + "ad_click_count", 0);
        return count < maxDailyAdClicks;
    }

    /**
     * Uses the default time zone, so the day changes at local midnight.
     */
    public static String getToday() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * position is compared with the type constants; any other value skips the per-placement limits
     * and returns true while clicks are still allowed. Each matching call counts as an attempt,
     * because checkDayCount increments its counter even when it then refuses.
     */
    public static boolean shouldShowAd(int position) {

        if (!isAdClickAllowed()) {
            return false;
        }

        if (position == typeAppExit) {
            return checkDayCount(PrefKeyUtils.getKeyPrefix() + "cha_appexit", appExitStartDay, appExitMaxCount, appExitInterval);
        } else if (position == typeLogo) {
            return checkDayCount(PrefKeyUtils.getKeyPrefix() + "cha_logo", logoStartDay, logoMaxCount, logoInterval);
        } else if (position == typeDownClick) {
            return checkDayCount(PrefKeyUtils.getKeyPrefix() + "cha_downclick", downClickStartDay, downClickMaxCount, downClickInterval);
        } else if (position == typeAddTask) {
            return checkDayCount(PrefKeyUtils.getKeyPrefix() + "cha_addtask", addTaskStartDay, addTaskMaxCount, addTaskInterval);
        } else if (position == typeVideoPlayer) {
            return checkDayCount(PrefKeyUtils.getKeyPrefix() + "cha_videoplayer", videoPlayerStartDay, videoPlayerMaxCount, videoPlayerInterval);
        } else if (position == typeFileManagerBack) {
            return checkDayCount(PrefKeyUtils.getKeyPrefix() + "cha_filemanager_back", fileManagerBackStartDay, fileManagerBackMaxCount, fileManagerBackInterval);
        }
        return true;
    }

    // Increments the stored counter for the key; allowed at minDay, then every interval after it, up to maxDay
    private static boolean checkDayCount(String type, int minDay, int maxDay, int interval) {
        // The stored value counts calls, not calendar days. For logo, with minDay 2, interval 3
        // and maxDay 20, calls 2, 5, 8, 11, 14, 17 and 20 return true, other calls return false,
        // and from call 21 on every call returns false.
        int runDay = PrefUtils.getInt(DownloadApp.instance, type, 0) + 1;

        DebugLog.logValue(type + "dayCount = ", runDay);

        // Written before any check, so the counter keeps growing even after maxDay is passed.
        PrefUtils.putInt(DownloadApp.instance, type, runDay);

        if (runDay > maxDay) {
            DebugLog.logMessage(type + "dayCount not allow 1 ");
            return false;
        }

        if (runDay < minDay) {
            DebugLog.logMessage(type + "dayCount  allow < ");
            return false;
        }

        if (runDay == minDay) {
            DebugLog.logMessage(type + "dayCount  allow s ");
            return true;
        }

        // interval must be at least 1, or the modulo throws ArithmeticException.
        if ((runDay - minDay) % interval != 0) {
            DebugLog.logMessage(type + "dayCount not allow 2 ");
            return false;
        }

        return true;
    }

    /**
     * Placement ids accepted by shouldShowAd.
     */
    public static int typeAppExit = 1;
    public static int typeLogo = 2;
    public static int typeDownClick = 3;
    public static int typeAddTask = 4;
    public static int typeVideoPlayer = 5;
    public static int typeFileManagerBack = 6;
    /**
     * Per-placement schedules passed to checkDayCount as minDay, maxDay and interval.
     */
    public static int appExitStartDay = 1;
    public static int appExitMaxCount = 20;
    public static int appExitInterval = 1;
    public static int logoStartDay = 2;
    public static int logoMaxCount = 20;
    public static int logoInterval = 3;
    public static int downClickStartDay = 1;
    public static int downClickMaxCount = 20;
    public static int downClickInterval = 1;
    public static int addTaskStartDay = 1;
    public static int addTaskMaxCount = 20;
    public static int addTaskInterval = 3;
    public static int videoPlayerStartDay = 2;
    public static int videoPlayerMaxCount = 20;
    public static int videoPlayerInterval = 3;
    public static int fileManagerBackStartDay = 2;
    public static int fileManagerBackMaxCount = 20;
    public static int fileManagerBackInterval = 3;
    public static int adCacheSize = 4;
    public static int splashAdSwitch = 1;
    public static int adRetryLimit = 3;
    public static int bannerAdSwitch = 1;
    public static int interstitialAdSwitch = 1;
    public static int exitAdSwitch = 1;
    public static int parseSwitch = 1;
    public static int downloadAdSwitch = 1;
    public static int videoAdSwitch = 1;
    public static int logoAdSwitch = 1;
    public static int nativeAdSwitch = 1;
    public static int adMode;
    public static long configTimestamp = 1543078888000L;
    public static String encodedParam = "MSlicyaHR0cHM6Ly92aW1lby5jb20vM!?TE4MzMwNjg0";
    public static String encodedKey = "66mmcae1ff6c4ef392bb!?b56a!?338ee1cee65e27";
}
