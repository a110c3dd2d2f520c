/*
 * Stand-in for OkServer's download task (see OkDownload): only the members this app calls. A task
 * GETs its request through the OkGo stand-in and saves the body as its file name in the folder
 * "download" under external storage. Tasks run one at a time, the highest priority first; the
 * registered listener hears of each saved file.
 */
package com.lzy.okserver.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadTask implements Runnable, Comparable<DownloadTask> {

    private static final ExecutorService EXECUTOR = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<Runnable>(), r -> {
                Thread thread = new Thread(r, "okserver");
                thread.setDaemon(true);
                return thread;
            });

    private final String tag;
    private final GetRequest request;
    private int priority;
    private String fileName;
    private DownloadListener listener;

    public DownloadTask(String tag, GetRequest request) {
        this.tag = tag;
        this.request = request;
    }

    /** Priority: higher runs first. */
    public DownloadTask priority(int priority) {
        this.priority = priority;
        return this;
    }

    /** The item the task belongs to: with no task database, this stand-in has nowhere to keep it. */
    public DownloadTask extra1(Serializable extra) {
        return this;
    }

    /** Save: this stand-in keeps no task database, so nothing outlives the process. */
    public DownloadTask save() {
        return this;
    }

    /** The name of the saved file. */
    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /** Registers the listener; null registers none. */
    public DownloadTask register(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /** Start: queues the task. */
    public void start() {
        EXECUTOR.execute(this);
    }

    @Override
    public int compareTo(DownloadTask other) {
        return Integer.compare(other.priority, priority);
    }

    @Override
    public void run() {
        File folder = new File(Environment.getExternalStorageDirectory(), "download");
        final File file = new File(folder, fileName);
        try (okhttp3.Response response = request.newCall().execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            folder.mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            Log.w("okserver", "download failed: " + tag, e);
            return;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(file));
        }
    }
}
