/*
 * Drives ParseUrlActivity end to end under Robolectric against a local server whose dispatcher
 * answers by path. /page carries a redirect link and a mediaDefinitions script, /nourl carries a
 * definition without videoUrl, /v/ paths carry the video bytes, and anything else gets a 500. Each
 * test opens the activity on a path and waits for the extractors' requests. It then reads or taps
 * rows and checks the toasts, dialogs, saved files and requests that follow. setNetwork picks each
 * tap's branch; when it is not called, the default network is not Wi-Fi, so taps ask first.
 */
package com.lorrezo.downloaderhd.free.videodownloader.down;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorrezo.downloaderhd.free.videodownloader.Await;
import com.lorrezo.downloaderhd.free.videodownloader.DownloadApp;
import com.lorrezo.downloaderhd.free.videodownloader.Fragment.AgentWebFragment;
import com.lorrezo.downloaderhd.free.videodownloader.R;
import com.lorrezo.downloaderhd.free.videodownloader.model.VideoModel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParseUrlActivityTest {

    /**
     * assertDownloaded compares the saved file with these bytes, both by length and byte for byte.
     */
    private static final byte[] VIDEO = {0, 1, 2, 3, 'v', 'i', 'd'};

    private final MockWebServer server = new MockWebServer();
    private ParseUrlActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The prefix is matched first, so both /v/a.mp4 and /v/b.mp4 get VIDEO.
                if (path.startsWith("/v/")) {
                    return new MockResponse().setBody(new Buffer().write(VIDEO));
                }
                String video = server.url("/v/b.mp4").toString();
                if (path.equals("/page")) {
                    // Three variants: a.mp4 behind the redirect link with its colons
                    // percent-encoded, and b.mp4 twice in mediaDefinitions, once as mp4 720 and
                    // once as webm 480.
                    return new MockResponse().setBody("<a href=\"/video_redirect/?src="
                            + server.url("/v/a.mp4").toString().replace(":", "%3A") + "\">a</a>"
                            + "<script>{\"mediaDefinitions\":[{\"videoUrl\":\"" + video
                            + "\",\"format\":\"mp4\",\"quality\":\"720\"},{\"videoUrl\":\"" + video
                            + "\",\"format\":\"webm\",\"quality\":\"480\"}],\"x\":1}</script>");
                }
                if (path.equals("/nourl")) {
                    // Has a format and a quality but no videoUrl, so its row has no address to
                    // download.
                    return new MockResponse().setBody("\"mediaDefinitions\":[{\"format\":\"mp4\",\"quality\":\"360\"}],");
                }
                // Any other path, such as /missing, fails with 500, which leaves the list empty.
                return new MockResponse().setResponseCode(500);
            }
        });
        server.start();
        // Set before any request so that assertDownloaded finds it in the Cookie header of the
        // video request.
        AgentWebFragment.cookie = "session=abc";
    }

    @After
    public void tearDown() throws Exception {
        // ButterKnife's debouncing flag is set back by a posted runnable.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        server.shutdown();
    }

    private void open(String path, String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParseUrlActivity.class)
                .putExtra("url", server.url(path).toString())
                .putExtra("title", title);
        // setup runs onCreate, so both extractions have started before Await.requests waits for
        // them to end.
        activity = Robolectric.buildActivity(ParseUrlActivity.class, intent).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        Await.requests();
    }

    private View row(int position) {
        // The holder is null for a position that is not laid out; the tests only ask for rows the
        // list has bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /**
     * Clicks each row whose quality reads 720; on /page that is only the mp4 720 variant.
     */
    private void tap720() {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(i, R.id.down_quality).equals("720")) {
                row(i).performClick();
            }
        }
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network; any other type gives a connected network of
        // that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private File downloaded(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), "download"), name);
    }

    /** Waits for the saved file, and checks its bytes and the request's cookie. */
    private void assertDownloaded() throws Exception {
        // The expected name traced from the tapped variant: the title My:clip with its colon
        // turned into an underscore, then b.mp4, the quality 720 and the extension .mp4.
        File file = downloaded("My_clip_b.mp4720.mp4");
        // The file can exist before all its bytes are written, so the wait also checks its length.
        Await.until(() -> file.exists() && file.length() == VIDEO.length);
        assertArrayEquals(VIDEO, Files.readAllBytes(file.toPath()));
        RecordedRequest request;
        do {
            // takeRequest blocks until a request arrives, and earlier requests such as /page are
            // skipped until the one for b.mp4.
            request = server.takeRequest();
        } while (!request.getPath().equals("/v/b.mp4"));
        assertEquals("session=abc", request.getHeader("Cookie"));
        // The red tip shows once a download has been queued.
        assertEquals(View.VISIBLE, activity.redTipImageView.getVisibility());
    }

    @Test
    public void listsEveryVariantOfThePage() throws Exception {
        // Confirms that Robolectric created the manifest's DownloadApp, whose static fields other
        // code reads.
        assertTrue(RuntimeEnvironment.getApplication() instanceof DownloadApp);
        open("/page", "My:clip");

        // Three rows: one from the redirect link and two from mediaDefinitions.
        assertEquals(3, list.getAdapter().getItemCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.add(text(i, R.id.down_format) + " " + text(i, R.id.down_quality));
            // Only the first row shows imageview_ne, and no row shows the star.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row(i).findViewById(R.id.imageview_ne).getVisibility());
            assertEquals(View.GONE, row(i).findViewById(R.id.imageview_star).getVisibility());
        }
        // The extractors can finish in either order, so the rows are sorted before comparing; the
        // link variant has no quality and shows "MP4 ...".
        rows.sort(null);
        assertEquals(Arrays.asList("MP4 ...", "MP4 720", "WEBM 480"), rows);
    }

    @Test
    public void rowShowsKnownSizeAndStar() throws Exception {
        // The activity only supplies a context and a parent view here; /missing leaves its own
        // list empty.
        open("/missing", "t");
        VideoModel video = new VideoModel();
        video.size = 1536;
        video.bigest = true;
        ParseUrlAdapter adapter = new ParseUrlAdapter(activity, Arrays.asList(video, video));
        ParseUrlAdapter.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        // At position 1, 1536 bytes shows as 1.5 KB (1536 / 1024 = 1.5) in the quality field, and
        // bigest shows the star and hides the ne image.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("1.5 KB", holder.mQuality.getText().toString());
        assertEquals(View.VISIBLE, holder.starImage.getVisibility());
        assertEquals(View.GONE, holder.neImageView.getVisibility());
    }

    @Test
    public void failedPageListsNothing() throws Exception {
        open("/missing", "t");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void tapOnWifiDownloadsAtOnce() throws Exception {
        open("/page", "My:clip");
        setNetwork(ConnectivityManager.TYPE_WIFI);
        tap720();
        // On Wi-Fi the tap queues the download with no confirm dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertDownloaded();
    }

    @Test
    public void tapOnMobileDataAsksFirst() throws Exception {
        open("/page", "My:clip");
        tap720();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Nothing is saved until the positive button is clicked.
        assertFalse(downloaded("My_clip_b.mp4720.mp4").exists());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the download starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertDownloaded();
    }

    @Test
    public void tapWithoutAddressOrNetworkQueuesNothing() throws Exception {
        open("/nourl", "t");
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi with no address, the tap shows download_error and queues nothing, so the red
        // tip stays hidden.
        row(0).performClick();
        assertEquals(activity.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.redTipImageView.getVisibility());

        // Runs posted runnables so the click debouncing set by the first tap is reset before the
        // second tap.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no network, the tap shows no toast and no dialog, and the download folder is never
        // created.
        setNetwork(-1);
        ShadowToast.reset();
        row(0).performClick();
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "download").exists());
    }

    @Test
    public void videoItemReadsTheParsedKeys() throws Exception {
        // The model reads these exact key strings. The name comes back trimmed, with its
        // white-space run made one space, and the size keeps 2048 as an int.
        VideoModel video = new VideoModel(new JSONObject()
                .put("atitlena!?me", "  My \n clip ")
                .put("aacamcadd!?ress", "http://h/v.mp4")
                .put("aicliss!?", 2048)
                .put("aaacccf!?", "1080p")
                .put("koaiclt!?", "mp4"));
        assertEquals("My clip", video.name);
        assertEquals("http://h/v.mp4", video.downUrl);
        assertEquals(2048, video.size);
        assertEquals("1080p", video.quality);
        assertEquals("mp4", video.ext);
    }
}
