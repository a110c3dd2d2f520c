/*
 * Stand-in for the listener of OkServer's download tasks (see DownloadTask).
 */
package com.lzy.okserver.download;

import java.io.File;

public interface DownloadListener {

    /**
     * Called on the main thread once the download is saved.
     */
    void onFinish(File file);
}
