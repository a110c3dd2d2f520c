/*
 * Fetches a page by URL with OkGo, pulls the mediaDefinitions array out of its text with a regular
 * expression, and turns each entry into a VideoModel. Results reach the caller asynchronously
 * through callback.onResult: a list, possibly empty, after a successful response, or null after a
 * request error. Each URL is requested at most once per instance.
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

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoSourceExtractor extends BaseExtractor {

    /**
     * Grows with every new URL and is never cleared here, so a repeated URL returns early without
     * a request or a callback from this method.
     */
    ArrayList requestedUrls = new ArrayList();

    /**
     * The greedy group spans from the first [{ to the last }], on the same line, so several
     * objects are captured together.
     */
    private String mediaDefinitionPattern = "\"mediaDefinitions\":\\[\\{(.*)\\}\\],";

    @Override
    public void extractVideos(final String url, final String title, final ExtractCallback callback) {
        super.extractVideos(url, title, callback);
        if (requestedUrls.contains(url))
            return;
        requestedUrls.add(url);
        OkGo.<String>get(url)
                .tag(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CopyOnWriteArrayList<VideoModel> videoModels = new CopyOnWriteArrayList<>();
                        try {
                            String responseBody = response.body();
                            if (TextUtils.isEmpty(responseBody)) {
                                return;
                            }

                            Matcher matcher = Pattern.compile(mediaDefinitionPattern).matcher(responseBody);
                            if (!matcher.find()) {
                                return;
                            }

                            // Rebuild the captured objects into a JSON array
                            String mediaJson = "[{" + matcher.group(1) + "}]";
                            System.out.println("test");
                            // For a capture of "a":1},{"b":2 the rebuilt text is
                            // [{"a":1},{"b":2}], a two-element array.
                            JSONArray mediaDefinitions = new JSONArray(mediaJson);
                            for (int i = 0; i < mediaDefinitions.length(); i++) {
                                JSONObject definition = mediaDefinitions.optJSONObject(i);
                                videoModels.add(new VideoModel(definition.optString("videoUrl"), url, title, definition.optString("format"), definition.optString("quality")));
                            }

                        } catch (Throwable e) {
                            ErrorReporter.report(e);
                        } finally {
                            // Runs after the early returns too, so an empty body or missing match
                            // still reports an empty list.
                            callback.onResult(url, videoModels);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        callback.onResult(url, null);
                    }
                });

    }
}
