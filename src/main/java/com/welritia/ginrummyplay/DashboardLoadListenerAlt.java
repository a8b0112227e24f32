/*
 * Glide listener that shows moreGamesButton and moreGamesImage on the dashboard when an image
 * request succeeds and hides both with GONE when it fails. Its behaviour matches
 * DashboardLoadListener, but its log messages carry a " new" suffix.
 */
package com.welritia.ginrummyplay;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Alternative Glide request listener for dashboard image loading.
 */
class DashboardLoadListenerAlt implements RequestListener<Drawable> {
    final Dashboard dashboard;

    DashboardLoadListenerAlt(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        dashboard.moreGamesButton.setVisibility(View.GONE);
        dashboard.moreGamesImage.setVisibility(View.GONE);
        Log.e("come", "onLoadFailed new");
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The success message is logged before the views change, while the failure path logs after
        // hiding them.
        Log.e("come", "onResourceReady new");
        dashboard.moreGamesButton.setVisibility(View.VISIBLE);
        dashboard.moreGamesImage.setVisibility(View.VISIBLE);
        return false;
    }
}
