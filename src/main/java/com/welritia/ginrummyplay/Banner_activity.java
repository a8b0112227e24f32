/*
 * Shows a full-screen promotional banner chosen at random from the "game" object's "banner" array
 * in AppConfig's config JSON, loading its close icon and banner image from URLs with Glide.
 * Tapping the banner opens the store page for that entry's package and closes the screen; tapping
 * the close icon just finishes. The system bars stay hidden because IMMERSIVE_FLAGS is reapplied
 * on visibility and focus changes.
 */
package com.welritia.ginrummyplay;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppConfig;
import utils.ImmersiveActivity;

public class Banner_activity extends ImmersiveActivity  {
    ImageView bannerImage;
    ImageView closeImage;
    ProgressBar progressBar;

    AppConfig appConfig = AppConfig.getInstance();
    /**
     * Empty until loadBanners reads the entry's "pn" value; while empty, banner taps do nothing.
     */
    String bannerPackage = "";

    private void initViews() {
        this.bannerImage = findViewById(R.id.banner_Image);
        this.closeImage = findViewById(R.id.imgclose);
        this.progressBar = findViewById(R.id.pbar);
        this.closeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        this.bannerImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!bannerPackage.equals("")) {
                    // The store details URL is built by appending the package name to the id
                    // parameter.
                    String url = "https://play.google.com/store/apps/details?id=" + bannerPackage;
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void setupImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flags are reapplied whenever a visibility change clears the full-screen
            // flag, and again on every focus change, so the system bars keep being hidden.
            getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
                    }
                }
            });
        }
    }

    /**
     * Example: with three entries nextInt(3) picks 0, 1 or 2, and all three keys are read from
     * that same entry; an empty array loads nothing.
     */
    private void loadBanners(){
        try {
            JSONObject mainObject = new JSONObject(appConfig.configJson);
            JSONArray bannerArray = mainObject.getJSONObject("game").getJSONArray("banner");
            if (bannerArray.length() > 0) {
                Random random = new Random();
                int randomBanner = random.nextInt(bannerArray.length());
                bannerImage.setVisibility(View.VISIBLE);
                bannerPackage = bannerArray.getJSONObject(randomBanner).getString("pn");
                String imageUrl = bannerArray.getJSONObject(randomBanner).getString("bcpath");
                String bannerImageUrl = bannerArray.getJSONObject(randomBanner).getString("banner");
                RequestBuilder<Drawable> requestClose = Glide.with(Banner_activity.this).load(imageUrl).priority(Priority.HIGH).skipMemoryCache(false).dontAnimate();
                // Listeners are attached before into() starts each load.
                requestClose.listener( new BannerFailListener(Banner_activity.this));
                requestClose.into(closeImage);

                RequestBuilder<Drawable> requestBanner = Glide.with(Banner_activity.this).load(bannerImageUrl).priority(Priority.HIGH).skipMemoryCache(false).dontAnimate();
                requestBanner.listener(new BannerLoadListener(Banner_activity.this));
                requestBanner.into(bannerImage);

            }

        } catch (JSONException e) {
            // A missing key or malformed JSON is logged here; fields set before the failure keep
            // their values.
            e.printStackTrace();
        }


    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_activity);
        initViews();
        // loadBanners needs the views found by initViews.
        loadBanners();
        setupImmersiveMode();
        // Landscape is requested only below Android 8.0 (API 26); on newer versions this code
        // requests no orientation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
    }
}
