/*
 * Connects a ParseUrlAdapter.ViewHolder to its row view. bind looks up four required views by id
 * and casts them into the holder's fields, then puts a debounced click listener on the download
 * button that calls startDown. unbind clears those four fields again.
 */
package com.lorrezo.downloaderhd.free.videodownloader.down;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrezo.downloaderhd.free.videodownloader.R;

public class ParseUrlAdapter$ViewHolder$$ViewBinder<T extends ParseUrlAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is absent from the
        // inflated row, so a layout that drops one of these ids breaks at bind time rather than
        // with a later null.
        view = finder.findRequiredView(source, R.id.imageview_ne, "field 'neImageView'");
        target.neImageView = finder.castView(view, R.id.imageview_ne, "field 'neImageView'");
        view = finder.findRequiredView(source, R.id.down_quality, "field 'mQuality'");
        target.mQuality = finder.castView(view, R.id.down_quality, "field 'mQuality'");
        view = finder.findRequiredView(source, R.id.down_format, "field 'mFormat'");
        target.mFormat = finder.castView(view, R.id.down_format, "field 'mFormat'");
        view = finder.findRequiredView(source, R.id.imageview_star, "field 'starImage'");
        target.starImage = finder.castView(view, R.id.imageview_star, "field 'starImage'");
        view = finder.findRequiredView(source, R.id.down_click, "method 'startDown'");
        // The debouncing listener ignores clicks that arrive before the current one has been
        // handled, so a quick double tap runs startDown once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.startDown();
            }
        });
    }

    /**
     * The click listener on down_click stays attached; only the field references are dropped.
     */
    @Override public void unbind(T target) {
        target.neImageView = null;
        target.mQuality = null;
        target.mFormat = null;
        target.starImage = null;
    }
}
