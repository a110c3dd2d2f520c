/*
 * Shows, in a vertical list, the video variants that two extractors find for the page passed in
 * the intent. Both extractors share one callback. The callback appends what it gets to the list
 * the adapter was built with and then refreshes the adapter. Rows from the two extractors arrive
 * in whichever order their requests end, and earlier rows are never replaced or merged. The two
 * views kept in fields are looked up here for other code to reach; nothing in this class changes
 * them.
 */
package com.lorrezo.downloaderhd.free.videodownloader.down;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lorrezo.downloaderhd.free.videodownloader.R;
import com.lorrezo.downloaderhd.free.videodownloader.model.VideoModel;
import com.lorrezo.downloaderhd.free.videodownloader.network.BaseExtractor;
import com.lorrezo.downloaderhd.free.videodownloader.network.VideoLinkResolver;
import com.lorrezo.downloaderhd.free.videodownloader.network.VideoSourceExtractor;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the video variants that the extractors find on the page given in the extra "url"; the
 * extra "title" names them.
 */
public class ParseUrlActivity extends Activity {

    View navigationRightBtn;
    ImageView redTipImageView;

    /**
     * The adapter is built with this list, and the callback below only ever appends to it.
     */
    private final List<VideoModel> videos = new ArrayList<>();
    private ParseUrlAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parse_url);
        navigationRightBtn = findViewById(R.id.navigation_right_btn);
        redTipImageView = (ImageView) findViewById(R.id.red_tip);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ParseUrlAdapter(this, videos);
        recyclerView.setAdapter(adapter);

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        BaseExtractor.ExtractCallback callback = new BaseExtractor.ExtractCallback() {
            @Override
            public void onResult(String pageUrl, List<VideoModel> found) {
                // Null means the request failed: nothing is added.
                if (found != null) {
                    videos.addAll(found);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // Both extractions start here and report through the same callback, so the list ends with
        // what both found, duplicates included, or stays empty when both fail.
        new VideoLinkResolver().extractVideos(url, title, callback);
        new VideoSourceExtractor().extractVideos(url, title, callback);
    }
}
