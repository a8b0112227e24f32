/*
 * Saves the language picked in the dashboard's radio group and applies it at once. Each checked
 * radio button id maps to a pair of stored values, an index from 0 to 6 and a language code, which
 * are kept through PreferenceManager. The stored code is then applied to the dashboard's locale,
 * the dashboard is recreated so its strings reload, and the language dialog is dismissed.
 */
package com.welritia.ginrummyplay;

import android.widget.RadioGroup;

import utils.PreferenceManager;
import utils.AppConfig;

/**
 * Radio button click listener for language selection.
 * Updates preferences and recreates dashboard with new language.
 */
class LanguageChangeListener implements RadioGroup.OnCheckedChangeListener {
    final Dashboard dashboard;

    LanguageChangeListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The index and the code must stay paired for each button. For example, radioButton_Japan
        // stores index 4 with "ja", and radioButton_Korea stores index 6 with "ko".
        switch (checkedId) {
            case R.id.radioButton_English:
                PreferenceManager.setLanguageIndex(0);
                PreferenceManager.setLanguage("en");
                break;
            case R.id.radioButton_Germany:
                PreferenceManager.setLanguageIndex(1);
                PreferenceManager.setLanguage("de");
                break;
            case R.id.radioButton_Malaysia:
                PreferenceManager.setLanguageIndex(2);
                PreferenceManager.setLanguage("ms");
                break;
            case R.id.radioButton_Indonesia:
                PreferenceManager.setLanguageIndex(3);
                PreferenceManager.setLanguage("in");
                break;
            case R.id.radioButton_Japan:
                PreferenceManager.setLanguageIndex(4);
                PreferenceManager.setLanguage("ja");
                break;
            case R.id.radioButton_Spanish:
                PreferenceManager.setLanguageIndex(5);
                PreferenceManager.setLanguage("es");
                break;
            case R.id.radioButton_Korea:
                PreferenceManager.setLanguageIndex(6);
                PreferenceManager.setLanguage("ko");
                break;
            // Any id not listed, including -1 when the group's check is cleared, falls back to
            // English: index 0 with "en".
            default:
                PreferenceManager.setLanguageIndex(0);
                PreferenceManager.setLanguage("en");
                break;
        }
        // The locale is read back from PreferenceManager instead of being taken from the switch,
        // so the value just stored is the one applied.
        AppConfig.updateLocale(dashboard, PreferenceManager.getLanguage());
        dashboard.recreate();
        dashboard.languageDialog.dismiss();
    }
}
