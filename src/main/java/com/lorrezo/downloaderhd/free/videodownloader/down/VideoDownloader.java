/*
 * Turns a VideoModel into an OkDownload task. It builds a GET request for downUrl, sends the
 * cookie held by AgentWebFragment, tags the task with the URL, stores the model as extra1, saves
 * the task, names the file and starts it. getInstance creates one instance on first use and
 * returns it after that.
 */
package com.lorrezo.downloaderhd.free.videodownloader.down;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lorrezo.downloaderhd.free.videodownloader.Fragment.AgentWebFragment;
import com.lorrezo.downloaderhd.free.videodownloader.model.VideoModel;
import com.lorrezo.downloaderhd.free.videodownloader.utils.FileNameUtils;

public class VideoDownloader {

    private VideoDownloader() {

    }

    private static VideoDownloader instance;

    public static VideoDownloader getInstance() {
        if (instance == null) {
            instance = new VideoDownloader();
        }
        return instance;
    }

    public void enqueue(VideoModel video, DownloadListener listener) {

        // An empty extension adds nothing; otherwise a dot is prefixed, e.g. "mp4" becomes ".mp4".
        String ext = TextUtils.isEmpty(video.ext) ? "" : "." + video.ext;

        GetRequest request = OkGo.get(video.downUrl);
        request.headers("Cookie", AgentWebFragment.cookie);
        // The file name joins name and quality with no separator, passes that through
        // buildFileName, then appends ext; name "clip", quality "720p" and ext "mp4" give
        // buildFileName("clip720p") + ".mp4".
        OkDownload.request(video.downUrl, request)
                .priority(video.priority)
                .extra1(video)
                .save()
                .fileName(FileNameUtils.buildFileName(video.name + video.quality) + ext.trim())
                .register(listener)
                .start();
    }

    /**
     * Same as above with no listener registered.
     */
    public void enqueue(VideoModel video) {
        enqueue(video, null);
    }
}
