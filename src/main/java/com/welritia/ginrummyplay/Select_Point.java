/*
 * Lets the user pick a target points value of 10, 50, 100, 150, 200 or 250 for one of three modes
 * chosen by the Points intent extra. Mode 0 saves through setPointsmGin, 1 through
 * setPointsmStraight and 2 through setPointsmoklahoma; any other mode saves nothing. Each option
 * click plays a click sound, saves the value, sends code 45 to Dashboard.uiHandler when it exists,
 * and closes with a slide-out animation. The close button only plays the click and closes.
 * onCreate also copies the stored screen size onto the AppConfig instance before the views are set
 * up.
 */
package com.welritia.ginrummyplay;

import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import utils.AppConfig;
import utils.ImmersiveActivity;
import utils.PreferenceManager;

public class Select_Point extends ImmersiveActivity {
    
    ImageView option10View, option50View, option100View, option150View, option200View, option250View;
    Button closeButton;
    TextView titleLabel, pointLabel1, pointLabel2, pointLabel3, pointLabel4, pointLabel5, pointLabel6;
    SoundManager soundManager;
    /**
     * Defaults to 0, so a missing Points extra saves to the Gin setting.
     */
    int selectedMode = 0;
    
    AppConfig settings = AppConfig.getInstance();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_point);
        soundManager = SoundManager.getInstance(getApplication());
        
        // Overwrites screenHeight and screenWidth on the AppConfig instance with the values stored
        // in PreferenceManager.
        settings.screenHeight = PreferenceManager.getHeightm();
        settings.screenWidth = PreferenceManager.getWidthm();
        selectedMode = getIntent().getIntExtra("Points", 0);
        initViews();
    }
    
    private void initViews() {
        titleLabel = findViewById(R.id.tx_pointTitle);
        pointLabel1 = findViewById(R.id.txs1);
        pointLabel2 = findViewById(R.id.txs2);
        pointLabel3 = findViewById(R.id.txs3);
        pointLabel4 = findViewById(R.id.txs4);
        pointLabel5 = findViewById(R.id.txs5);
        pointLabel6 = findViewById(R.id.txs6);
        
        option10View = findViewById(R.id.iv10);
        // Every option listener runs the same steps with its own value: click sound, save for the
        // current mode, notify the dashboard, close. A selectedMode other than 0, 1 or 2 saves
        // nothing but still notifies and closes.
        option10View.setOnClickListener(v -> {
            soundManager.playButtonClick();
            switch (selectedMode) {
                case 0:
                    PreferenceManager.setPointsmGin(10);
                    break;
                case 1:
                    PreferenceManager.setPointsmStraight(10);
                    break;
                case 2:
                    PreferenceManager.setPointsmoklahoma(10);
                    break;
            }
            // Code 45 is posted only when Dashboard has a handler; with a null handler the notice
            // is skipped and the screen still closes.
            if (Dashboard.uiHandler != null) {
                Message message = new Message();
                message.what = 45;
                Dashboard.uiHandler.sendMessage(message);
            }
            // finish comes before overridePendingTransition so that the exit uses the slide-out
            // animation.
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        });
        
        option50View = findViewById(R.id.iv50);
        // Stores 50. The mode switch must stay the same as in the other five listeners so that
        // each mode keeps mapping to the same setter.
        option50View.setOnClickListener(v -> {
            soundManager.playButtonClick();
            switch (selectedMode) {
                case 0:
                    PreferenceManager.setPointsmGin(50);
                    break;
                case 1:
                    PreferenceManager.setPointsmStraight(50);
                    break;
                case 2:
                    PreferenceManager.setPointsmoklahoma(50);
                    break;
            }
            if (Dashboard.uiHandler != null) {
                Message message = new Message();
                message.what = 45;
                Dashboard.uiHandler.sendMessage(message);
            }
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        });
        
        option100View = findViewById(R.id.iv100);
        // Stores 100 with the same mode mapping, notice and close.
        option100View.setOnClickListener(v -> {
            soundManager.playButtonClick();
            switch (selectedMode) {
                case 0:
                    PreferenceManager.setPointsmGin(100);
                    break;
                case 1:
                    PreferenceManager.setPointsmStraight(100);
                    break;
                case 2:
                    PreferenceManager.setPointsmoklahoma(100);
                    break;
            }
            if (Dashboard.uiHandler != null) {
                Message message = new Message();
                message.what = 45;
                Dashboard.uiHandler.sendMessage(message);
            }
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        });
        
        option150View = findViewById(R.id.iv150);
        // Stores 150 with the same mode mapping, notice and close.
        option150View.setOnClickListener(v -> {
            soundManager.playButtonClick();
            switch (selectedMode) {
                case 0:
                    PreferenceManager.setPointsmGin(150);
                    break;
                case 1:
                    PreferenceManager.setPointsmStraight(150);
                    break;
                case 2:
                    PreferenceManager.setPointsmoklahoma(150);
                    break;
            }
            if (Dashboard.uiHandler != null) {
                Message message = new Message();
                message.what = 45;
                Dashboard.uiHandler.sendMessage(message);
            }
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        });
        
        option200View = findViewById(R.id.iv200);
        // Stores 200 with the same mode mapping, notice and close.
        option200View.setOnClickListener(v -> {
            soundManager.playButtonClick();
            switch (selectedMode) {
                case 0:
                    PreferenceManager.setPointsmGin(200);
                    break;
                case 1:
                    PreferenceManager.setPointsmStraight(200);
                    break;
                case 2:
                    PreferenceManager.setPointsmoklahoma(200);
                    break;
            }
            if (Dashboard.uiHandler != null) {
                Message message = new Message();
                message.what = 45;
                Dashboard.uiHandler.sendMessage(message);
            }
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        });
        
        option250View = findViewById(R.id.iv250);
        // Stores 250 with the same mode mapping, notice and close.
        option250View.setOnClickListener(v -> {
            soundManager.playButtonClick();
            switch (selectedMode) {
                case 0:
                    PreferenceManager.setPointsmGin(250);
                    break;
                case 1:
                    PreferenceManager.setPointsmStraight(250);
                    break;
                case 2:
                    PreferenceManager.setPointsmoklahoma(250);
                    break;
            }
            if (Dashboard.uiHandler != null) {
                Message message = new Message();
                message.what = 45;
                Dashboard.uiHandler.sendMessage(message);
            }
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        });
        
        closeButton = findViewById(R.id.btn_closep);
        // Close leaves all three point settings unchanged and sends no message to the dashboard.
        closeButton.setOnClickListener(v -> {
            soundManager.playButtonClick();
            finish();
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        });

        // Fonts are applied after the listeners; the labels were already found at the top of
        // initViews.
        titleLabel.setTypeface(settings.font);

        pointLabel2.setTypeface(settings.font);

        pointLabel1.setTypeface(settings.font);

        pointLabel3.setTypeface(settings.font);

        pointLabel4.setTypeface(settings.font);

        pointLabel5.setTypeface(settings.font);

        pointLabel6.setTypeface(settings.font);
    }
}
