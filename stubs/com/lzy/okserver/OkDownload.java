/*
 * Stand-in for OkServer's download manager, which no registry serves: only the member this app
 * calls. See DownloadTask.
 */
package com.lzy.okserver;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

public class OkDownload {

    /**
     * A new task for the request, known by tag.
     */
    public static DownloadTask request(String tag, GetRequest request) {
        return new DownloadTask(tag, request);
    }
}
