/*
 * Settings screen that toggles mute, vibrate and notifications, picks a difficulty, opens the help
 * screen, and restores the ad-removal state. Each toggle reads its current flag from
 * PreferenceManager, writes the opposite, and updates its icon and label to match. onCreate wires
 * the sound toggle first; initViews then wires the rest, styles the labels and sets up the
 * difficulty radio buttons from AppConfig.gameMode. A mute change also posts code 12128 to
 * Dashboard.uiHandler, and a difficulty choice is written both to AppConfig.gameMode and through
 * PreferenceManager.
 */
package com.welritia.ginrummyplay;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import utils.AppConfig;
import utils.GameKeys;
import utils.ImmersiveActivity;
import utils.PreferenceManager;

public class SettingActivity extends ImmersiveActivity implements View.OnClickListener {
    
    TextView soundLabel, vibrateLabel, notificationLabel, gameRulesLabel, restoreLabel;
    ImageView soundIcon, vibrateIcon, notificationIcon, restoreIcon, gameRulesIcon;
    Button closeButton;
    SoundManager soundManager;
    
    AppConfig appSettings = AppConfig.getInstance();
    int savedHeight, savedWidth;
    RadioButton easyButton, mediumButton, hardButton;
    RadioGroup difficultyGroup;
    AppConfig difficultySettings = AppConfig.getInstance();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        savedHeight = appSettings.screenHeight;
        savedWidth = appSettings.screenWidth;
        soundManager = SoundManager.getInstance(getApplicationContext());
        
        soundLabel = findViewById(R.id.tv_sound);
        soundIcon = findViewById(R.id.iv_sound);
        soundIcon.setOnClickListener(this);
        
        // The sound icon and label start from the stored mute flag, which is the same flag onClick
        // flips.
        if (PreferenceManager.getMute()) {
            soundIcon.setImageResource(R.drawable.btnsoundoff);
            soundLabel.setText(R.string.sounfoff);
        } else {
            soundIcon.setImageResource(R.drawable.soundon);
            soundLabel.setText(R.string.soundon);
        }
        
        initViews();
    }
    
    /**
     * Needs every label already found. initViews calls it only after all five are assigned, and
     * calling it earlier would hit a null view.
     */
    private void applyTextStyles() {
        soundLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.getScaledSize(25.0F));
        soundLabel.setTypeface(appSettings.font, Typeface.BOLD);
        vibrateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.getScaledSize(25.0F));
        vibrateLabel.setTypeface(appSettings.font, Typeface.BOLD);
        notificationLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.getScaledSize(25.0F));
        notificationLabel.setTypeface(appSettings.font, Typeface.BOLD);
        gameRulesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.getScaledSize(25.0F));
        gameRulesLabel.setTypeface(appSettings.font, Typeface.BOLD);
        restoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.getScaledSize(25.0F));
        restoreLabel.setTypeface(appSettings.font, Typeface.BOLD);
    }
    
    private void initViews() {
        closeButton = findViewById(R.id.btn_closes);
        vibrateLabel = findViewById(R.id.tv_vibrates);
        notificationLabel = findViewById(R.id.tv_notifi);
        gameRulesLabel = findViewById(R.id.tv_gamerules);
        gameRulesIcon = findViewById(R.id.iv_gamerules);
        restoreLabel = findViewById(R.id.tv_restore);
        restoreIcon = findViewById(R.id.iv_restore);
        
        vibrateIcon = findViewById(R.id.iv_vibrate);
        vibrateIcon.setOnClickListener(this);
        restoreIcon.setOnClickListener(this);
        gameRulesIcon.setOnClickListener(this);
        
        // The initial vibrate icon and label follow the stored flag, which is the same branch
        // onClick uses to toggle it.
        if (PreferenceManager.getVibrate()) {
            vibrateIcon.setImageResource(R.drawable.vibrateon);
            vibrateLabel.setText(R.string.vibrateon);
        } else {
            vibrateIcon.setImageResource(R.drawable.vibrateoff);
            vibrateLabel.setText(R.string.vibrateoff);
        }
        
        notificationIcon = findViewById(R.id.iv_notifi);
        notificationIcon.setOnClickListener(this);
        
        // The initial notification icon and label follow the stored flag.
        if (PreferenceManager.getNotification()) {
            notificationIcon.setImageResource(R.drawable.notificationon);
            notificationLabel.setText(R.string.notificationon);
        } else {
            notificationIcon.setImageResource(R.drawable.btnnotificationoff);
            notificationLabel.setText(R.string.notificationoff);
        }
        
        // Close only finishes, because each toggle was already saved when it was tapped.
        closeButton.setOnClickListener(v -> {
            soundManager.playButtonClick();
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        });
        
        applyTextStyles();
        initDifficulty();
        
    }
    
    /**
     * Shows AppConfig.gameMode in the three radio buttons and keeps it and the stored mode in step
     * when the user picks a button.
     */
    private void initDifficulty() {
        // find radio buttons
        difficultyGroup = findViewById(R.id.radio_grp);
        easyButton = findViewById(R.id.rb_easy);
        mediumButton = findViewById(R.id.rb_medium);
        hardButton = findViewById(R.id.rb_hard);
        
        easyButton.setTypeface(difficultySettings.font);
        mediumButton.setTypeface(difficultySettings.font);
        hardButton.setTypeface(difficultySettings.font);
        
        // The initial check follows the current gameMode. An unknown value shows easy as checked
        // but leaves gameMode itself unchanged.
        if (difficultySettings.gameMode == GameKeys.G_MODE_EASY) {
            easyButton.setChecked(true);
            mediumButton.setChecked(false);
            hardButton.setChecked(false);
        } else if (difficultySettings.gameMode == GameKeys.G_MODE_MEDIUM) {
            mediumButton.setChecked(true);
            easyButton.setChecked(false);
            hardButton.setChecked(false);
        } else if (difficultySettings.gameMode == GameKeys.G_MODE_HARD) {
            hardButton.setChecked(true);
            easyButton.setChecked(false);
            mediumButton.setChecked(false);
        } else {
            easyButton.setChecked(true);
            mediumButton.setChecked(false);
            hardButton.setChecked(false);
        }
        
        // Listeners are attached after the initial setChecked calls, so setting the starting state
        // plays no sound and writes nothing. Checking a button unchecks the one checked before,
        // whose listener then runs with isChecked false and only plays the click sound.
        easyButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            soundManager.playButtonClick();
            if (isChecked) {
                mediumButton.setChecked(false);
                hardButton.setChecked(false);
                // The choice goes to AppConfig for the running app and is saved through
                // PreferenceManager.
                difficultySettings.gameMode = GameKeys.G_MODE_EASY;
                PreferenceManager.setGMode(difficultySettings.gameMode);
            }
        });
        
        mediumButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            soundManager.playButtonClick();
            if (isChecked) {
                easyButton.setChecked(false);
                hardButton.setChecked(false);
                difficultySettings.gameMode = GameKeys.G_MODE_MEDIUM;
                PreferenceManager.setGMode(difficultySettings.gameMode);
            }
        });
        
        hardButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            soundManager.playButtonClick();
            if (isChecked) {
                easyButton.setChecked(false);
                mediumButton.setChecked(false);
                difficultySettings.gameMode = GameKeys.G_MODE_HARD;
                PreferenceManager.setGMode(difficultySettings.gameMode);
            }
        });
    }
    
    @Override
    public void onClick(View v) {
        // Each toggle branch reads the stored flag, writes its opposite, and sets the icon and
        // label to the new state, so the view keeps matching the saved value.
        if (v == soundIcon) {
            soundManager.playButtonClick();
            
            if (PreferenceManager.getMute()) {
                PreferenceManager.setMute(false);
                soundIcon.setImageResource(R.drawable.soundon);
                soundLabel.setText(R.string.soundon);
            } else {
                PreferenceManager.setMute(true);
                soundIcon.setImageResource(R.drawable.btnsoundoff);
                soundLabel.setText(R.string.sounfoff);
            }
            // Code 12128 is posted after every mute change, but only when the dashboard's handler
            // exists.
            if (Dashboard.uiHandler != null) {
                Message message = new Message();
                message.what = 12128;
                Dashboard.uiHandler.sendMessage(message);
            }
        } else if (v == vibrateIcon) {
            soundManager.playButtonClick();
            if (PreferenceManager.getVibrate()) {
                PreferenceManager.setVibrate(false);
                vibrateIcon.setImageResource(R.drawable.vibrateoff);
                vibrateLabel.setText(R.string.vibrateoff);
            } else {
                PreferenceManager.setVibrate(true);
                vibrateIcon.setImageResource(R.drawable.vibrateon);
                vibrateLabel.setText(R.string.vibrateon);
            }
        } else if (v == notificationIcon) {
            soundManager.playButtonClick();
            // Here the icon and label change before the flag, unlike the other toggles; the final
            // state is the same.
            if (PreferenceManager.getNotification()) {
                notificationIcon.setImageResource(R.drawable.btnnotificationoff);
                notificationLabel.setText(R.string.notificationoff);
                PreferenceManager.setNotification(false);
            } else {
                PreferenceManager.setNotification(true);
                notificationIcon.setImageResource(R.drawable.btnnotificationon);
                notificationLabel.setText(R.string.notificationon);
            }
        } else if (v == gameRulesIcon) {
            // Settings is finished before the help screen starts, so this screen is not left
            // beneath it.
            soundManager.playButtonClick();
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            startActivity(new Intent(getApplication(), Activity_Help.class));
            overridePendingTransition(R.anim.from_righttoleft2, R.anim.none);
        } else if (v == restoreIcon) {
            soundManager.playButtonClick();
            // Restore needs a network connection; without one, only the no-internet message
            // appears and nothing is saved.
            if (PreferenceManager.isNetworkConnected()) {
                // When getAd is true, the success message is shown, the ad flag is cleared and the
                // remove-ads quest values are set to 0 and 1. Otherwise the not-purchased message
                // is shown and the flag is set to true.
                if (PreferenceManager.getAd()) {
                    showMessage(getResources().getString(R.string.restore), getResources().getString(R.string.remove_ad_success));
                    PreferenceManager.setAdd(false);
                    PreferenceManager.setQuestRemoveAds(0);
                    PreferenceManager.setQuestRemoveadsCalimLife(1);
                } else {
                    showMessage(getResources().getString(R.string.restore), getResources().getString(R.string.not_purchase_pack));
                    PreferenceManager.setAdd(true);
                }
            } else {
                showMessage(getResources().getString(R.string.no_internet), getResources().getString(R.string.check_internet));
            }
        }
    }
    
    /**
     * This is the function used to show message dialog with single button
     *
     * @param title dialog title
     * @param msg   dialog message
     */
    private void showMessage(String title, String msg) {
        appSettings.showDialog(SettingActivity.this, title, msg, true, false, false, false, -1, 0);
    }
    
}
