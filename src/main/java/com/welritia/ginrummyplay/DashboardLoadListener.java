/*
 * Glide listener that ties moreGamesButton and moreGamesImage on the dashboard to the outcome of
 * one image request. Both are set to GONE when the load fails and to VISIBLE when it succeeds.
 * Each outcome is logged at error level under the tag "come".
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
 * Glide request listener for dashboard image loading.
 */
class DashboardLoadListener implements RequestListener<Drawable> {
    final Dashboard dashboard;

    DashboardLoadListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        dashboard.moreGamesButton.setVisibility(View.GONE);
        dashboard.moreGamesImage.setVisibility(View.GONE);
        Log.e("come", "onLoadFailed");
        // Returning false lets Glide go on to set the error drawable on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        dashboard.moreGamesButton.setVisibility(View.VISIBLE);
        dashboard.moreGamesImage.setVisibility(View.VISIBLE);
        Log.e("come", "onResourceReady");
        return false;
    }
}
