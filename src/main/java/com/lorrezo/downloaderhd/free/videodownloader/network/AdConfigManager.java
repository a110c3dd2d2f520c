/*
 * Fetches a remote configuration, decodes it and copies its values into shared static state:
 * preference entries via PrefUtils, static fields on AppConfig, the URL lists on ConfigHolder, and
 * the static promoApp. The request runs asynchronously through OkGo, and the response body goes
 * through ConfigHolder.decode before it is parsed as JSON. Nothing happens when the device is
 * offline, the request fails or the decoded text is empty. onSuccess applies the ad limits first,
 * then the preference strings, unit ids, switches and the timestamp, then the URL lists, and last
 * the promo app, whose local "com.loadconfig" broadcast therefore fires after everything else is
 * in place. Many fields change only when the server sends a non-empty or non-zero value, so values
 * from earlier runs survive a partial response.
 */
package com.lorrezo.downloaderhd.free.videodownloader.network;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lorrezo.downloaderhd.free.videodownloader.DownloadApp;
import com.lorrezo.downloaderhd.free.videodownloader.model.AdUnitIds;
import com.lorrezo.downloaderhd.free.videodownloader.model.AppConfig;
import com.lorrezo.downloaderhd.free.videodownloader.utils.ConfigHolder;
import com.lorrezo.downloaderhd.free.videodownloader.utils.NetworkUtils;
import com.lorrezo.downloaderhd.free.videodownloader.utils.PrefUtils;
import com.lorrezo.downloaderhd.free.videodownloader.utils.VersionUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigManager {
    /**
     * Created on the first getInstance call and then reused for every later call.
     */
    private static AdConfigManager instance;
    /**
     * Set to a new object each time a response carries an "app" object, and null until one does,
     * so readers must handle null.
     */
    public static AdUnitIds promoApp;

    public static AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    private AdConfigManager() {
    }

    /**
     * DownloadApp.appContext must already be set, because the network check, the version lookup,
     * every preference write and the broadcast all use it.
     */
    public void loadConfig() {
        // Returns silently when offline, with no retry, so all config keeps the values it already
        // had.
        if (!NetworkUtils.isNetworkAvailable(DownloadApp.appContext)) return;

        // The request is tagged with this singleton, so cancelling OkGo requests by that tag would
        // drop it.
        OkGo.<String>get(ConfigHolder.decode("FpcGFzaHR0cHM6Ly9hLmFpcGFzZXIuY29tL2Nvbi!?9wZzI=")).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        // A failed request changes no state, so all earlier config stays in
                        // effect.
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) return;
                        // An empty decoded body skips every update below.
                        String data = ConfigHolder.decode(response.body());
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // applyAdLimits catches its own errors, so a bad limit value
                                // cannot stop the preference writes that follow.
                                applyAdLimits(jsonObject);
                                // optString returns "" for a missing key, so these five preference
                                // entries are overwritten with an empty string instead of keeping
                                // their old value.
                                PrefUtils.putString(DownloadApp.appContext, "a_id", jsonObject.optString("ADMOB_ID"));
                                PrefUtils.putString(DownloadApp.appContext, "a_banner", jsonObject.optString("ADMOB_BANNER"));
                                PrefUtils.putString(DownloadApp.appContext, "a_kai", jsonObject.optString("ADMOB_KAI"));
                                PrefUtils.putString(DownloadApp.appContext, "a_cha", jsonObject.optString("ADMOB_CHA"));
                                // The same "dhos" value is also copied into AppConfig.parseHost
                                // further down, but only there when it is non-empty.
                                PrefUtils.putString(DownloadApp.appContext, "down_hos", jsonObject.optString("dhos"));
                                //종료전면광고
                                PrefUtils.putString(DownloadApp.appContext, "a_cha_eixt", jsonObject.optString("ADMOB_CHA_EXiT"));
                                //팁
                                PrefUtils.putString(DownloadApp.appContext, "a_cha_tip", jsonObject.optString("ADMOB_CHA_TIP"));
                                //재상전면광고
                                PrefUtils.putString(DownloadApp.appContext, "a_cha_videoplay", jsonObject.optString("ADMOB_CHA_VIDEOPLAY"));
                                // Unlike the preference writes above, these three unit ids change
                                // only when the server sends a non-empty value.
                                if (!TextUtils.isEmpty(jsonObject.optString("ME_ADMOB_CHA_LOGO"))) {
                                    AppConfig.adUnitId = jsonObject.optString("ME_ADMOB_CHA_LOGO");
                                }
                                if (!TextUtils.isEmpty(jsonObject.optString("ME_ADMOB_CHA_FILEMANAGER_BACK"))) {
                                    AppConfig.backupAdUnitId = jsonObject.optString("ME_ADMOB_CHA_FILEMANAGER_BACK");
                                }
                                if (!TextUtils.isEmpty(jsonObject.optString("ME_ADMOB_NATIVE_PARSEACTIVITY"))) {
                                    AppConfig.defaultAdUnitId = jsonObject.optString("ME_ADMOB_NATIVE_PARSEACTIVITY");
                                }

                                // Only a positive value replaces nativeAdSwitch; 0 or negative
                                // keeps the current limit.
                                int ratespace = jsonObject.optInt("ratespace");
                                if (ratespace > 0) {
                                    AppConfig.nativeAdSwitch = ratespace;
                                }

                                // demo_url and ke are stored exactly as received; an empty or
                                // missing value keeps the previous one.
                                String demourl = jsonObject.optString("demo_url");
                                if (!TextUtils.isEmpty(demourl)) {
                                    AppConfig.encodedParam = demourl;
                                }

                                String ke = jsonObject.optString("ke");
                                if (!TextUtils.isEmpty(ke)) {
                                    AppConfig.encodedKey = ke;
                                }


                                String dhos = jsonObject.optString("dhos");
                                if (!TextUtils.isEmpty(dhos)) {
                                    AppConfig.parseHost = dhos;
                                }

                                // FFS only applies when the server's CVERSION matches this build
                                int cversion = jsonObject.optInt("CVERSION");
                                // A missing CVERSION reads as 0, so configTimestamp is cleared on every
                                // mismatch. Example: build version 42 with CVERSION 41 gives 0;
                                // CVERSION 42 copies FFS.
                                if (VersionUtils.getVersionCode(DownloadApp.appContext) == cversion) {
                                    // optLong also returns 0 when FFS is missing, so a matching
                                    // version without FFS clears the timestamp as well.
                                    AppConfig.configTimestamp = jsonObject.optLong("FFS");
                                } else {
                                    AppConfig.configTimestamp = 0;
                                }

                                // Runs after the JSON has already parsed, so a malformed array
                                // element affects only that element and not the fields above.
                                applyUrlLists(jsonObject);

                                // Runs last, so any broadcast it sends comes after every other
                                // field from this response has been applied.
                                applyPromoApp(jsonObject);


                            } catch (JSONException e) {
                                // Only the JSONObject constructor can throw here, since the rest
                                // uses opt accessors, so malformed JSON skips every update.
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    /**
     * Each of the four arrays replaces its ConfigHolder list only when it is present and
     * non-empty, so a missing or empty array keeps the old list. Entries must be objects with a
     * "url" field. A non-object element is skipped after its stack trace is printed, and an object
     * without "url" adds an empty string. Example: [{"url":"a"},"x",{}] leaves the list as ["a",
     * ""].
     */
    private void applyUrlLists(JSONObject jsonObject) {
        JSONArray nativeLoadUrls = jsonObject.optJSONArray("nativeLoadUrls");
        if (nativeLoadUrls != null && nativeLoadUrls.length() > 0) {
            // The list is cleared before the loop, so if every element is malformed it ends up
            // empty.
            ConfigHolder.nativeLoadUrls.clear();
            for (int i = 0; i < nativeLoadUrls.length(); i++) {
                try {
                    String url = nativeLoadUrls.getJSONObject(i).optString("url");
                    ConfigHolder.nativeLoadUrls.add(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONArray notSupportUrls = jsonObject.optJSONArray("notSupportUrls");
        if (notSupportUrls != null && notSupportUrls.length() > 0) {
            ConfigHolder.notSupportUrls.clear();
            for (int i = 0; i < notSupportUrls.length(); i++) {
                try {
                    String url = notSupportUrls.getJSONObject(i).optString("url");
                    ConfigHolder.notSupportUrls.add(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONArray notJianceUrls = jsonObject.optJSONArray("notJianceUrls");
        if (notJianceUrls != null && notJianceUrls.length() > 0) {
            ConfigHolder.notJianceUrls.clear();
            for (int i = 0; i < notJianceUrls.length(); i++) {
                try {
                    String url = notJianceUrls.getJSONObject(i).optString("url");
                    ConfigHolder.notJianceUrls.add(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONArray onlyShowFirst = jsonObject.optJSONArray("onlyShowFirst");
        if (onlyShowFirst != null && onlyShowFirst.length() > 0) {
            ConfigHolder.onlyShowFirstUrls.clear();
            for (int i = 0; i < onlyShowFirst.length(); i++) {
                try {
                    String url = onlyShowFirst.getJSONObject(i).optString("url");
                    ConfigHolder.onlyShowFirstUrls.add(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For each key, optInt returns 0 when the key is missing or cannot be read as a number, and 0
     * means "keep the current value". Any non-zero value replaces the field, negatives included.
     * Example: AD_CHA_SPACE_LOGO of -5 sets logoInterval to -5, while 0 or a missing key keeps the
     * old interval. This differs from ratespace in loadConfig, which accepts only positive values.
     */
    private void applyAdLimits(JSONObject jsonObject) {
        // The catch-all means a Throwable stops the remaining assignments but keeps those already
        // made.
        try {
            if (jsonObject.optInt("AD_DAY_ALLOW_CLICK_COUNT") != 0) {
                AppConfig.maxDailyAdClicks = jsonObject.optInt("AD_DAY_ALLOW_CLICK_COUNT");
            }

            // Each placement below reads a DAYMAX, SPACE and STARTCOUNT key into its max-count,
            // interval and start-day fields.
            if (jsonObject.optInt("AD_CHA_DAYMAX_APPEXIT") != 0) {
                AppConfig.appExitMaxCount = jsonObject.optInt("AD_CHA_DAYMAX_APPEXIT");
            }

            if (jsonObject.optInt("AD_CHA_SPACE_APPEXIT") != 0) {
                AppConfig.appExitInterval = jsonObject.optInt("AD_CHA_SPACE_APPEXIT");
            }

            if (jsonObject.optInt("AD_CHA_STARTCOUNT_APPEXIT") != 0) {
                AppConfig.appExitStartDay = jsonObject.optInt("AD_CHA_STARTCOUNT_APPEXIT");
            }

            //logo
            if (jsonObject.optInt("AD_CHA_DAYMAX_LOGO") != 0) {
                AppConfig.logoMaxCount = jsonObject.optInt("AD_CHA_DAYMAX_LOGO");
            }

            if (jsonObject.optInt("AD_CHA_SPACE_LOGO") != 0) {
                AppConfig.logoInterval = jsonObject.optInt("AD_CHA_SPACE_LOGO");
            }

            if (jsonObject.optInt("AD_CHA_STARTCOUNT_LOGO") != 0) {
                AppConfig.logoStartDay = jsonObject.optInt("AD_CHA_STARTCOUNT_LOGO");
            }


            //downClick
            if (jsonObject.optInt("AD_CHA_DAYMAX_DOWNCLICK") != 0) {
                AppConfig.downClickMaxCount = jsonObject.optInt("AD_CHA_DAYMAX_DOWNCLICK");
            }

            if (jsonObject.optInt("AD_CHA_SPACE_DOWNCLICK") != 0) {
                AppConfig.downClickInterval = jsonObject.optInt("AD_CHA_SPACE_DOWNCLICK");
            }

            if (jsonObject.optInt("AD_CHA_STARTCOUNT_DOWNCLICK") != 0) {
                AppConfig.downClickStartDay = jsonObject.optInt("AD_CHA_STARTCOUNT_DOWNCLICK");
            }


            //addTask
            if (jsonObject.optInt("AD_CHA_DAYMAX_ADDTASK") != 0) {
                AppConfig.addTaskMaxCount = jsonObject.optInt("AD_CHA_DAYMAX_ADDTASK");
            }
            if (jsonObject.optInt("AD_CHA_SPACE_ADDTASK") != 0) {
                AppConfig.addTaskInterval = jsonObject.optInt("AD_CHA_SPACE_ADDTASK");
            }
            if (jsonObject.optInt("AD_CHA_STARTCOUNT_ADDTASK") != 0) {
                AppConfig.addTaskStartDay = jsonObject.optInt("AD_CHA_STARTCOUNT_ADDTASK");
            }


            //videoplay
            if (jsonObject.optInt("AD_CHA_DAYMAX_VIDEOPLAYER") != 0) {
                AppConfig.videoPlayerMaxCount = jsonObject.optInt("AD_CHA_DAYMAX_VIDEOPLAYER");
            }

            if (jsonObject.optInt("AD_CHA_SPACE_VIDEOPLAYER") != 0) {
                AppConfig.videoPlayerInterval = jsonObject.optInt("AD_CHA_SPACE_VIDEOPLAYER");
            }

            if (jsonObject.optInt("AD_CHA_STARTCOUNT_VIDEOPLAYER") != 0) {
                AppConfig.videoPlayerStartDay = jsonObject.optInt("AD_CHA_STARTCOUNT_VIDEOPLAYER");
            }


            if (jsonObject.optInt("AD_CHA_DAYMAX_FILEMANAGER_BACK") != 0) {
                AppConfig.fileManagerBackMaxCount = jsonObject.optInt("AD_CHA_DAYMAX_FILEMANAGER_BACK");
            }

            if (jsonObject.optInt("AD_CHA_SPACE_FILEMANAGER_BACK") != 0) {
                AppConfig.fileManagerBackInterval = jsonObject.optInt("AD_CHA_SPACE_FILEMANAGER_BACK");
            }

            if (jsonObject.optInt("AD_CHA_STARTCOUNT_FILEMANAGER_BACK") != 0) {
                AppConfig.fileManagerBackStartDay = jsonObject.optInt("AD_CHA_STARTCOUNT_FILEMANAGER_BACK");
            }


            // These switch-style fields follow the same non-zero rule, so a server cannot set any
            // of them back to 0.
            if (jsonObject.optInt("NO_VIDEO_SHOW_DIALOG") != 0) {
                AppConfig.adCacheSize = jsonObject.optInt("NO_VIDEO_SHOW_DIALOG");
            }


            if (jsonObject.optInt("NO_VIDEO_SHOW_AD") != 0) {
                AppConfig.splashAdSwitch = jsonObject.optInt("NO_VIDEO_SHOW_AD");
            }

            if (jsonObject.optInt("AD_DAY_ALLOW_CLICK_COUNT") != 0) {
                AppConfig.maxDailyAdClicks = jsonObject.optInt("AD_DAY_ALLOW_CLICK_COUNT");
            }


            if (jsonObject.optInt("RATE_DAY_TIME_COUNT") != 0) {
                AppConfig.adRetryLimit = jsonObject.optInt("RATE_DAY_TIME_COUNT");
            }

            if (jsonObject.optInt("PRN_TYPE") != 0) {
                AppConfig.bannerAdSwitch = jsonObject.optInt("PRN_TYPE");
            }

            if (jsonObject.optInt("NX_TYPE") != 0) {
                AppConfig.interstitialAdSwitch = jsonObject.optInt("NX_TYPE");
            }
            if (jsonObject.optInt("NY_TYPE") != 0) {
                AppConfig.exitAdSwitch = jsonObject.optInt("NY_TYPE");
            }

            if (jsonObject.optInt("INS_TYPE") != 0) {
                AppConfig.parseSwitch = jsonObject.optInt("INS_TYPE");
            }
            if (jsonObject.optInt("FB_TYPE") != 0) {
                AppConfig.downloadAdSwitch = jsonObject.optInt("FB_TYPE");
            }
            if (jsonObject.optInt("DA_TYPE") != 0) {
                AppConfig.videoAdSwitch = jsonObject.optInt("DA_TYPE");
            }

            if (jsonObject.optInt("VIMEO_TYPE") != 0) {
                AppConfig.logoAdSwitch = jsonObject.optInt("VIMEO_TYPE");
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Builds a fresh AdUnitIds from the "app" object's image, title and url, each "" when missing,
     * and sends the broadcast only after promoApp is assigned. That way receivers always find it
     * set. When "app" is absent, there is no broadcast and promoApp keeps its earlier value.
     */
    private void applyPromoApp(JSONObject jsonObject) {
        try {
            JSONObject appObject = jsonObject.optJSONObject("app");
            if (appObject != null) {
                promoApp = new AdUnitIds();
                promoApp.image = appObject.optString("image");
                promoApp.title = appObject.optString("title");
                promoApp.url = appObject.optString("url");
                // LocalBroadcastManager delivers only inside this process, so only receivers
                // registered in the app for "com.loadconfig" hear it.
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(DownloadApp.appContext);
                Intent intent = new Intent();
                intent.setAction("com.loadconfig");
                localBroadcastManager.sendBroadcast(intent);
            }
        } catch (Throwable e) {
        }
    }
}
