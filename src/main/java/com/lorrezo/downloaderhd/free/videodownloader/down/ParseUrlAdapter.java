/*
 * Shows the parsed video variants in a RecyclerView, one downurl_item row per VideoModel, and
 * starts a download when a row's button is tapped. onCreateViewHolder inflates the row and
 * ButterKnife binds its views. onBindViewHolder passes the model and its position to
 * ViewHolder.bind, which fills the format, the size or quality, and two marker icons. A tap runs
 * startDown, which checks the network and asks for confirmation off Wi-Fi, then download, which
 * hands the model to VideoDownloader and signals the new task on the owning ParseUrlActivity.
 */
package com.lorrezo.downloaderhd.free.videodownloader.down;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrezo.downloaderhd.free.videodownloader.DownloadApp;
import com.lorrezo.downloaderhd.free.videodownloader.R;
import com.lorrezo.downloaderhd.free.videodownloader.model.VideoModel;
import com.lorrezo.downloaderhd.free.videodownloader.ui.DialogHelper;
import com.lorrezo.downloaderhd.free.videodownloader.utils.NetworkUtils;
import com.lorrezo.downloaderhd.free.videodownloader.utils.SizeFormatter;
import com.lorrezo.downloaderhd.free.videodownloader.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ParseUrlAdapter extends RecyclerView.Adapter<ParseUrlAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Stored as given rather than copied, so the caller's later changes show up after the adapter
     * is notified; a null list counts as empty.
     */
    private List<VideoModel> videos;
    /**
     * Kept as the concrete activity type because download() reaches into its navigationRightBtn
     * and redTipImageView fields.
     */
    private ParseUrlActivity activity;

    public ParseUrlAdapter(ParseUrlActivity activity, List<VideoModel> videos) {
        this.activity = activity;
        this.videos = videos;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ParseUrlAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View view = inflater.inflate(R.layout.downurl_item, parent, false);
        return new ParseUrlAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(videos.get(position), position);
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Model of the row most recently bound; startDown and download read it, so it must be set
         * before a tap can use it.
         */
        VideoModel video;

        @Bind(R.id.imageview_ne)
        ImageView neImageView;
        @Bind(R.id.down_quality)
        TextView mQuality;
        @Bind(R.id.down_format)
        TextView mFormat;
        @Bind(R.id.imageview_star)
        ImageView starImage;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(VideoModel video, int position) {

            this.video = video;

            // With an empty extension the format text is cleared.
            if (!TextUtils.isEmpty(video.ext)) {
                mFormat.setText(video.ext.toUpperCase());
            } else {
                mFormat.setText("");
            }
            // A size of 0 or less counts as unknown and the quality label is shown instead; size 0
            // with quality "720p" shows "720p", while any positive size shows SizeFormatter's
            // text.
            if (video.size <= 0) {
                mQuality.setText(video.quality);
            } else {
                mQuality.setText(SizeFormatter.format(video.size));
            }

            // Only the first row shows the ne marker; both branches are needed because a recycled
            // holder keeps the visibility left by its previous row.
            if (position == 0) {
                neImageView.setVisibility(View.VISIBLE);
            } else {
                neImageView.setVisibility(View.GONE);
            }

            // Each branch sets the star explicitly for the same recycling reason.
            if (video.bigest) {
                starImage.setVisibility(View.VISIBLE);
            } else {
                starImage.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.down_click)
        public void startDown() {
            try {
                // With no network nothing happens and no message is shown; any exception from the
                // checks or the dialog is swallowed.
                if (NetworkUtils.isNetworkAvailable(DownloadApp.instance)) {
                    // Not on Wi-Fi: ask before downloading over mobile data
                    if (!NetworkUtils.isWifiConnected(DownloadApp.instance)) {
                        // On mobile data, download runs only from this dialog's button listener.
                        DialogHelper.createConfirmDialog(activity,
                                activity.getString(R.string.title_liuliang),
                                activity.getString(R.string.desc_liuliang),
                                activity.getString(R.string.continue_download), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        download();
                                    }
                                }).show();
                    } else {
                        download();
                    }
                }
            } catch (Throwable e) {

            }
        }

        private void download() {
            try {
                // The analytics event is sent before the URL check, so attempts with an empty URL
                // are counted too.
                MobclickAgent.onEvent(activity, "start_download");
                if (TextUtils.isEmpty(video.downUrl)) {
                    ToastUtils.showToast(DownloadApp.instance, R.string.download_error);
                    return;
                }
                // The model is queued with no listener.
                VideoDownloader.getInstance().enqueue(video);
                // The shake on the navigation button and the red tip signal that a task has been
                // added.
                Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
                activity.navigationRightBtn.startAnimation(shake);
                activity.redTipImageView.setVisibility(View.VISIBLE);
            } catch (Throwable e) {
                ToastUtils.showToast(DownloadApp.instance, R.string.download_error);
            }
        }
    }


}
