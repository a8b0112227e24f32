/*
 * Glide request listener that finishes the banner activity when its image fails to load and does
 * nothing when the image arrives. Both callbacks return false, so Glide still goes on to update
 * the target itself, for example with an error drawable or the loaded image.
 */
package com.welritia.ginrummyplay;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener that closes the banner screen when the image fails to load.
 */
class BannerFailListener implements RequestListener<Drawable> {
    final Banner_activity activity;

    BannerFailListener(Banner_activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        activity.finish();
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
