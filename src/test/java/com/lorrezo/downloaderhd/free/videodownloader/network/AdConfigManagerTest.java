package com.lorrezo.downloaderhd.free.videodownloader.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import com.lorrezo.downloaderhd.free.videodownloader.Await;
import com.lorrezo.downloaderhd.free.videodownloader.DownloadApp;
import com.lorrezo.downloaderhd.free.videodownloader.model.AppConfig;
import com.lorrezo.downloaderhd.free.videodownloader.utils.ConfigHolder;
import com.lorrezo.downloaderhd.free.videodownloader.utils.PrefUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The config server is set before each test's DownloadApp starts and asks for the config. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {

    /**
     * One setting for each area the first test checks: the ad id, the logo cap, a URL list, the
     * promo app, version 1, and FFS, which becomes configTimestamp.
     */
    private static final String CONFIG = "{\"ADMOB_ID\":\"app-1\",\"AD_CHA_DAYMAX_LOGO\":7,"
            + "\"nativeLoadUrls\":[{\"url\":\"http://a\"}],\"app\":{\"title\":\"Promo\"},"
            + "\"CVERSION\":1,\"FFS\":99}";
    private static final MockWebServer server = new MockWebServer();
    /**
     * volatile because the dispatcher reads it on the server's thread while the tests change it on
     * theirs.
     */
    private static volatile String body = CONFIG;

    @BeforeClass
    public static void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(body);
            }
        });
        server.start();
        System.setProperty("okgo.host", server.url("/config").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty("okgo.host");
        server.shutdown();
    }

    @After
    public void restore() {
        body = CONFIG;
        AppConfig.logoMaxCount = 20;
        AppConfig.configTimestamp = 1543078888000L;
    }

    @Test
    public void appStartAppliesTheServerConfig() throws Exception {
        AtomicInteger broadcasts = new AtomicInteger();
        // The receiver is registered before the wait, so the broadcast sent when the config is
        // applied is counted exactly once.
        LocalBroadcastManager.getInstance(DownloadApp.appContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.incrementAndGet();
            }
        }, new IntentFilter("com.loadconfig"));
        Await.requests();

        assertEquals("app-1", PrefUtils.getPreferences(DownloadApp.appContext).getString("a_id", null));
        assertEquals(7, AppConfig.logoMaxCount);
        assertEquals(Collections.singletonList("http://a"), ConfigHolder.nativeLoadUrls);
        assertEquals(99, AppConfig.configTimestamp);
        assertEquals("Promo", AdConfigManager.promoApp.title);
        assertEquals(1, broadcasts.get());
    }

    @Test
    public void badBodyOtherVersionAndNoNetwork() throws Exception {
        Await.requests();
        AppConfig.logoMaxCount = 20;
        // A body that is not JSON leaves the earlier values alone: the logo cap stays at the 20
        // set above and the timestamp at 99 from the start-up load.
        body = "not json {\"AD_CHA_DAYMAX_LOGO\":7}";
        AdConfigManager.getInstance().loadConfig();
        Await.requests();
        assertEquals(20, AppConfig.logoMaxCount);
        assertEquals(99, AppConfig.configTimestamp);

        // The same config with CVERSION 2 leaves configTimestamp at 0 instead of 99.
        body = CONFIG.replace("\"CVERSION\":1", "\"CVERSION\":2");
        AdConfigManager.getInstance().loadConfig();
        Await.requests();
        assertEquals(0, AppConfig.configTimestamp);

        // At least three requests came before this point: the start-up load and the two loads
        // above.
        int requests = server.getRequestCount();
        ConnectivityManager cm = (ConnectivityManager) DownloadApp.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AdConfigManager.getInstance().loadConfig();
        Await.requests();
        // With no active network, loadConfig sends no request, so the count does not change.
        assertEquals(requests, server.getRequestCount());
        assertTrue(requests >= 3);
    }
}
