package com.welritia.ginrummyplay;

import android.view.View;

/**
 * Click listener for language selection items.
 * Calls selectLanguage with the corresponding language index.
 */
class LanguageItemClickListener implements View.OnClickListener {
    final LanguageSelect activity;
    final int index;

    /**
     * index is fixed at construction, so a view with this listener always selects the same
     * language.
     */
    LanguageItemClickListener(LanguageSelect activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.selectLanguage(index);
    }
}
