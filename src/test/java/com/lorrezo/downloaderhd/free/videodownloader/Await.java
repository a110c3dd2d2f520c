package com.lorrezo.downloaderhd.free.videodownloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.OkGo;

import java.util.concurrent.Callable;

/** Waits for work on other threads, then runs what it posted to the main looper. */
public class Await {

    /** Until no HTTP call is running, then runs the main looper's callbacks. */
    public static void requests() throws Exception {
        until(() -> OkGo.CLIENT.dispatcher().runningCallsCount() == 0);
    }

    public static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
