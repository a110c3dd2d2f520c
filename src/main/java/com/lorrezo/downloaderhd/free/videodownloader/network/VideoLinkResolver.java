/*
 * Resolves a page URL to a direct video link. It downloads the page with OkGo, takes the first
 * href that points at /video_redirect/ with a src parameter, and URL-decodes that value into a
 * single VideoModel. Each URL is requested at most once per resolver instance, as tracked in
 * requestedUrls, and a repeated call returns without invoking the callback. On success the
 * callback gets a list that is empty when nothing matched or decoding failed, and on a network
 * error it gets null.
 */
package com.lorrezo.downloaderhd.free.videodownloader.network;

import android.text.TextUtils;

import com.errorreport.core.ErrorReporter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lorrezo.downloaderhd.free.videodownloader.model.VideoModel;
import com.google.re2j.Matcher;
import com.google.re2j.Pattern;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoLinkResolver extends BaseExtractor {

    /**
     * Entries are never removed, so a URL that failed once is not requested again by this
     * instance.
     */
    ArrayList requestedUrls = new ArrayList();

    @Override
    public void extractVideos(String urlRequest, String name, ExtractCallback callback) {
        super.extractVideos(urlRequest, name, callback);
        if(requestedUrls.contains(urlRequest)){
            return;
        }
        requestedUrls.add(urlRequest);
        OkGo.<String>get(urlRequest)
                .tag(urlRequest)
                .execute(new StringCallback() {

                    @Override
                    public final void onSuccess(Response<String> response) {
                        CopyOnWriteArrayList<VideoModel> videoModels = new CopyOnWriteArrayList<>();
                        try {
                            String pageSource = response.body();
                            if(!TextUtils.isEmpty(pageSource)) {
                                // 创建正则表达式对象
                                Matcher matcher = Pattern.compile("href=\"/video_redirect/\\?src=(.*?)\"").matcher(pageSource);
                                if (matcher.find()) {
                                    String videoUrl = URLDecoder.decode(matcher.group(1), "UTF-8");
                                    // The name gets a random suffix from 0 to 99, for example
                                    // "clip" becomes "clip57", so two results can still share a
                                    // name.
                                    VideoModel videoModel = new VideoModel(videoUrl, urlRequest, name + new Random().nextInt(100), "mp4", "...");
                                    videoModels.add(videoModel);
                                }
                            }
                        } catch (Throwable t) {
                            ErrorReporter.logException(t);
                        } finally {
                            // Runs even when decoding throws, so the caller always hears back
                            // after a successful request.
                            callback.onResult(urlRequest, videoModels);
                        }
                    }

                    // 网络请求失败时调用回调方法
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Null here, against an empty list on success, lets callers tell a failed
                        // request from a page with no video.
                        callback.onResult(urlRequest, null);
                    }
                });
    }

}
