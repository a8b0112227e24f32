package com.welritia.ginrummyplay;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener that hides the progress bar once the banner image is ready
 * and closes the banner screen when loading fails.
 */
class BannerLoadListener implements RequestListener<Drawable> {
    final Banner_activity activity;

    BannerLoadListener(Banner_activity activity) {
        this.activity = activity;
    }

    /**
     * Finishes the banner screen on failure. Returning false keeps Glide's usual error handling.
     */
    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        activity.finish();
        return false;
    }

    /**
     * Hides the progress bar only once the image is ready. Returning false lets Glide still place
     * the image in the target.
     */
    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        activity.progressBar.setVisibility(View.GONE);
        return false;
    }
}
