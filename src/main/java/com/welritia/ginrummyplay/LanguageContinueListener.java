/*
 * On click, applies the language code stored in PreferenceManager to the activity's locale, opens
 * Dashboard, and finishes LanguageSelect so that Back does not return to it.
 */
package com.welritia.ginrummyplay;

import android.content.Intent;
import android.view.View;

import utils.PreferenceManager;
import utils.AppConfig;

/**
 * Click listener that applies the selected locale and navigates to Dashboard.
 */
class LanguageContinueListener implements View.OnClickListener {
    final LanguageSelect activity;

    LanguageContinueListener(LanguageSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppConfig.updateLocale(activity, PreferenceManager.getLanguage());
        Intent intent = new Intent(activity, Dashboard.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
