package com.lorrezo.downloaderhd.free.videodownloader.network;

import com.lorrezo.downloaderhd.free.videodownloader.model.VideoModel;

import java.util.List;

/**
 * Base of the page extractors. Each subclass fetches the page and hands what it finds to the
 * callback.
 */
public class BaseExtractor {

    public interface ExtractCallback {
        /**
         * videos is null when the request failed, else the list found, possibly empty.
         */
        void onResult(String url, List<VideoModel> videos);
    }

    public void extractVideos(String url, String title, ExtractCallback callback) {
    }
}
