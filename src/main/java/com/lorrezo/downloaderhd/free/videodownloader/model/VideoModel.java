/*
 * Serializable description of one downloadable video, passed from parsing to the list adapter and
 * on to the downloader. It is built from a parse-service JSON object or from a media URL found on
 * a page. Every string field starts as "" and the numbers start at 0, so a field that no
 * constructor sets keeps that value.
 */
package com.lorrezo.downloaderhd.free.videodownloader.model;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.lorrezo.downloaderhd.free.videodownloader.utils.ConfigHolder;
import com.lorrezo.downloaderhd.free.videodownloader.utils.TitleCleaner;

import java.io.Serializable;

import org.json.JSONObject;

public class VideoModel implements Serializable {

    public String downUrl = "";
    public String name = "";
    public String iconUrl = "";
    public String nativePath = "";
    public String siteUrl = "";
    public int priority = 0;
    public String quality = "";
    public String ext = "";
    public long size = 0;
    public boolean bigest;
    public String filePath = "";

    public VideoModel() {
    }

    /**
     * Each key goes through ConfigHolder.decodeKey before lookup. A missing key leaves "" from
     * optString or 0 from optLong, and the name is passed through TitleCleaner.
     */
    public VideoModel(JSONObject videoObj) {
        this.name = TitleCleaner.clean(videoObj.optString(ConfigHolder.decodeKey("atitlena!?me")));
        this.downUrl = videoObj.optString(ConfigHolder.decodeKey("aacamcadd!?ress"));
        this.iconUrl = videoObj.optString(ConfigHolder.decodeKey("imageopic!?"));
        this.size = videoObj.optLong(ConfigHolder.decodeKey("aicliss!?"));
        this.quality = videoObj.optString(ConfigHolder.decodeKey("aaacccf!?"));
        this.ext = videoObj.optString(ConfigHolder.decodeKey("koaiclt!?"));
    }

    /**
     * Used when a byte size is known; the int size is widened to long and quality is fixed to "X".
     * A non-empty title becomes the title, an underscore and a file name guessed from the URL; a
     * null or empty title is kept as the name unchanged.
     */
    public VideoModel(String url, String pageUrl, String title, String ext, int size) {
        this.downUrl = url;
        this.siteUrl = pageUrl;
        this.name = title;
        this.ext = ext;
        this.size = size;
        this.quality = "X";

        String fileName = URLUtil.guessFileName(url, "Media", MimeTypeMap.getFileExtensionFromUrl(url));

        if (!TextUtils.isEmpty(title)) {
            this.name = title + "_" + fileName;
        }
    }

    /**
     * Same naming rule as above, with a quality label in place of a size, so size stays 0 and the
     * adapter shows the quality text.
     */
    public VideoModel(String url, String pageUrl, String title, String ext, String quality) {
        this.downUrl = url;
        this.siteUrl = pageUrl;
        this.name = title;
        this.ext = ext;
        this.quality = quality;

        String fileName = URLUtil.guessFileName(url, "Media", MimeTypeMap.getFileExtensionFromUrl(url));

        if (!TextUtils.isEmpty(title)) {
            this.name = title + "_" + fileName;
        }
    }


}
