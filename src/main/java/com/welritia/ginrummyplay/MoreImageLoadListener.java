package com.welritia.ginrummyplay;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image load listener for ImageLoader in GameAdapter.
 * Hides progress bar when image loading completes.
 */
class MoreImageLoadListener implements ImageLoadingListener {
    final More_activity_new.GameAdapter parent;
    final More_activity_new.GameAdapter.GameViewHolder holder;

    MoreImageLoadListener(More_activity_new.GameAdapter parent, More_activity_new.GameAdapter.GameViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason error) {
        // No action needed
    }

    /**
     * Only the callback that receives the loaded Bitmap hides the holder's progress bar. On every
     * other callback it stays visible.
     */
    @Override
    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStarted(String uri, View view) {
        // No action needed
    }

    @Override
    public void onLoadingCancelled(String uri, View view) {
        // No action needed
    }
}
