package com.welritia.ginrummyplay;

import android.graphics.Bitmap;
import android.view.View;

import d.f.a.b.a.b_2;
import d.f.a.b.f.a_2;

/**
 * Image load listener for ImageLoader in GameAdapter.
 * Hides progress bar when image loading completes.
 */
class MoreImageLoadListener implements a_2 {
    final More_activity_new.GameAdapter parent;
    final More_activity_new.GameAdapter.GameViewHolder holder;

    MoreImageLoadListener(More_activity_new.GameAdapter parent, More_activity_new.GameAdapter.GameViewHolder holder) {
        this.parent = parent;
        this.holder = holder;
    }

    @Override
    public void a(String uri, View view, b_2 error) {
        // No action needed
    }

    /**
     * Only the callback that receives the loaded Bitmap hides the holder's progress bar. On every
     * other callback it stays visible.
     */
    @Override
    public void a(String uri, View view, Bitmap loadedImage) {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void a(String uri, View view) {
        // No action needed
    }

    @Override
    public void b(String uri, View view) {
        // No action needed
    }
}
