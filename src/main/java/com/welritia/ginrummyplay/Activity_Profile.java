/*
 * Shows the player's profile screen: level progress, overall and per-difficulty game counters,
 * quest counters, the editable player name and the profile picture, all read from and written to
 * PreferenceManager. onCreate first copies the screen size into the shared AppConfig, then
 * initViews finds views, fills counters and wires listeners, setupTextStyles scales text, and
 * refreshProfile fills in the name and picture. The picture flow runs from the edit button through
 * a storage-permission check to a dialog offering gallery, camera or a built-in avatar. Gallery
 * and camera results come back through onActivityResult and go to a crop activity, whose returned
 * path becomes the stored profile image. Name editing swaps the label for an EditText, and the
 * shared editingName flag blocks the picture flow while it is open.
 */
package com.welritia.ginrummyplay;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import utils.AppConfig;
import utils.CircularImageView;
import utils.ImmersiveActivity;
import utils.MagicTextView;
import utils.PreferenceManager;

/**
 * Acting as View.OnClickListener lets one onClick serve the close, edit, name label, green edit
 * icon and name-done views, telling them apart by identity.
 */
public class Activity_Profile extends ImmersiveActivity implements View.OnClickListener {
    Dialog profilePicDialog;
    MagicTextView galleryButton;
    MagicTextView cameraButton;
    MagicTextView avatarButton;
    Button dialogCloseButton;
    TextView statsTitleText;
    TextView usernameText, levelsText;
    AppConfig appConfig = AppConfig.getInstance();
    CircularImageView avatarImage;
    ImageButton closeButton;
    /**
     * Set in onCreate to temp_photo1.jpg; the camera writes here, gallery picks are copied here,
     * and startCrop passes it as "image-path1".
     */
    private File cameraImageFile;
    Dialog avatarDialog;
    ImageView editButton;
    ImageView nameDoneButton, editNameGreen;
    EditText usernameEdit;
    InputMethodManager inputMethodManager;
    /**
     * temp_photo.jpg in the same directory as cameraImageFile, passed by startCrop as
     * "image-path".
     */
    private File tempImageFile;
    SeekBar levelBar;
    TextView difficultyLossesText;
    TextView difficultyWinsText;
    TextView gamesPlayedText;
    ImageView difficultyBg;
    MagicTextView selectEasy;
    MagicTextView selectMedium;
    MagicTextView selectHard;
    TextView regularText;
    TextView ginText;
    TextView bigGinText;
    TextView undercutText;
    TextView totalGamesText;
    TextView winsText;
    TextView lossesText;
    /**
     * Read from the "isFromPlaying" intent extra in onCreate; when true, initViews hides the
     * picture edit button and the green name icon and disables the name label.
     */
    boolean fromPlaying=false;
    /**
     * Elapsed-realtime time of the last accepted click in onClick; starting at 0 lets the first
     * click through once the device has been up for over a second.
     */
    private long lastClickTime = 0;
    Animation buttonAnim;
    /**
     * True while the name EditText is shown; onClick ignores the picture edit button then, and a
     * valid confirmed name resets it.
     */
    private boolean editingName=false ;
    SoundManager soundManager;


    /**
     * Each selector swaps the highlight background and shows that difficulty's figures: games
     * played is the sum of the two stored counters, and the other two fields show each counter
     * alone. Example: medium counters 7 and 3 show 10, 7 and 3.
     */
    private void initDifficultySelectors() {
        this.selectEasy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                difficultyBg.setBackgroundResource(R.drawable.easyselected);
                soundManager.playButtonClick();
                gamesPlayedText.setText(String.valueOf(PreferenceManager.getTotalPlayedGamesEasy() + PreferenceManager.getTotalLostGamesEasy()));
                difficultyWinsText.setText(String.valueOf(PreferenceManager.getTotalPlayedGamesEasy()));
                difficultyLossesText.setText(String.valueOf(PreferenceManager.getTotalLostGamesEasy()));
            }
        });
        this.selectMedium.setOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
              difficultyBg.setBackgroundResource(R.drawable.mediumselected);
              soundManager.playButtonClick();
              gamesPlayedText.setText(String.valueOf(PreferenceManager.getTotalPlayedGamesMedium() + PreferenceManager.getTotalLostGamesMedium()));
              difficultyWinsText.setText(String.valueOf(PreferenceManager.getTotalPlayedGamesMedium()));
              difficultyLossesText.setText(String.valueOf(PreferenceManager.getTotalLostGamesMedium()));
          }
        });
        this.selectHard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                difficultyBg.setBackgroundResource(R.drawable.hardselected);
                soundManager.playButtonClick();
                gamesPlayedText.setText(String.valueOf(PreferenceManager.getTotalPlayedGamesHard() + PreferenceManager.getTotalLostGamesHard()));
                difficultyWinsText.setText(String.valueOf(PreferenceManager.getTotalPlayedGamesHard()));
                difficultyLossesText.setText(String.valueOf(PreferenceManager.getTotalLostGamesHard()));
            }
        });
    }

    /**
     * Must run after initViews, which finds closeButton; this is the only place the close button
     * gets its listener.
     */
    private void setClickListeners() {
        avatarImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    // Maximum level-bar progress for each level counter
    int levelMaxScores[] = {0, 10, 20, 30, 40, 50, 75, 100, 125, 150, 175, 200,200};

    /**
     * setupTextStyles, called near the end, touches views found above plus levelsText from
     * onCreate, so every one of them must be assigned before that call.
     */
    private void initViews() {

        this.difficultyBg = findViewById(R.id.bgeasy);
        this.selectEasy = findViewById(R.id.select_easy);
        this.selectMedium = findViewById(R.id.select_medium);
        this.selectHard = findViewById(R.id.select_hard);
        initDifficultySelectors();
        this.nameDoneButton = findViewById(R.id.name_done);
        this.nameDoneButton.setOnClickListener(this);
        this.usernameEdit = findViewById(R.id.et_username);
        this.usernameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the Enter key or the IME Done action; any other editor action
                // is passed on untouched.
                if ((event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) && actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                // The text is trimmed, so an all-space entry becomes empty, gets the toast and
                // leaves the editor open.
                String stringEditText = usernameEdit.getText().toString().trim();
                if (stringEditText.equalsIgnoreCase("") || stringEditText.equalsIgnoreCase(" ")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.valid_name), Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Commits the name with the same steps as the name-done branch of onClick.
                editingName=false ;
                usernameText.setText(stringEditText);
                usernameEdit.setText("");
                usernameEdit.setVisibility(View.GONE);
                nameDoneButton.setVisibility(View.GONE);
                editNameGreen.setVisibility(View.VISIBLE);
                usernameText.setVisibility(View.VISIBLE);
                PreferenceManager.setUserName(stringEditText);
                // A stored name equal to "Guest" in any letter case is shown as the localized
                // R.string._Guest text instead.
                if (PreferenceManager.getUserName().equalsIgnoreCase("Guest")) {
                    usernameText.setText(getResources().getString(R.string._Guest));
                } else {
                    usernameText.setText(PreferenceManager.getUserName());
                }
                // Returning false on every path keeps the default editor-action handling as well.
                return false;
            }
        });
        this.levelBar = findViewById(R.id.levelbar);
        // Counters above the table's range share the 200 maximum. The maximum is set first, so
        // progress is not clamped to the default 100.
        if(PreferenceManager.getLevelCounterMain() >=11){
            this.levelBar.setMax(200);
        }else{
            this.levelBar.setMax(this.levelMaxScores[PreferenceManager.getLevelCounterMain()]);
        }
        this.levelBar.setProgress(PreferenceManager.getLevelPointsMain());
        // Disabled and not clickable, so the bar only displays progress and cannot be dragged.
        this.levelBar.setEnabled(false);
        this.levelBar.setClickable(false);
        this.avatarImage = findViewById(R.id.activity_profile_avtarimage);
        this.avatarImage.setOnClickListener(this);
        this.closeButton = findViewById(R.id.activity_profile_closebtn);
        this.regularText = findViewById(R.id.reguler);
        // Each quest counter is appended after a ":- " prefix.
        this.regularText.setText(":- " + PreferenceManager.getQuestKnock());
        this.ginText = findViewById(R.id.gin);
        this.ginText.setText(":- " + PreferenceManager.getQuestGin());
        this.bigGinText = findViewById(R.id.biggin);
        this.bigGinText.setText(":- " + PreferenceManager.getBigGin());
        this.undercutText = findViewById(R.id.undercut);
        this.undercutText.setText(":- " + PreferenceManager.getTotalUndercuts());
        this.totalGamesText = findViewById(R.id.totalgames);
        // Total is stored wins plus losses, e.g. 12 wins and 8 losses show 20.
        this.totalGamesText.setText(getResources().getString(R.string.total) + " :- " + (PreferenceManager.getTotalWinGames() + PreferenceManager.getTotalLostGames()));
        this.winsText = findViewById(R.id.wins);
        this.winsText.setText(getResources().getString(R.string.victoria) + " :- " + PreferenceManager.getTotalWinGames());
        this.lossesText = findViewById(R.id.loose);
        this.lossesText.setText(getResources().getString(R.string.defets) + " :- " + PreferenceManager.getTotalLostGames());
        // Left padding scales with width and integer division: width 1920 gives 1920*15/1280 = 22
        // px.
        this.winsText.setPadding(scaledSize(15), 0, 0, 0);
        this.lossesText.setPadding(scaledSize(15), 0, 0, 0);
        this.totalGamesText.setPadding(scaledSize(15), 0, 0, 0);
        this.gamesPlayedText = findViewById(R.id.gameplayed);
        // Starts with the easy figures, the same values the easy selector sets.
        this.gamesPlayedText.setText(String.valueOf(PreferenceManager.getTotalPlayedGamesEasy() + PreferenceManager.getTotalLostGamesEasy()));
        this.difficultyWinsText = findViewById(R.id.highscore);
        this.difficultyWinsText.setText(String.valueOf(PreferenceManager.getTotalPlayedGamesEasy()));
        this.difficultyLossesText = findViewById(R.id.handswon);
        this.difficultyLossesText.setText(String.valueOf(PreferenceManager.getTotalLostGamesEasy()));
        editButton = findViewById(R.id.edit_btn_prifile);
        editButton.setOnClickListener(this);
        if(fromPlaying)
        {
            editButton.setVisibility(View.GONE);

        }else {
            editButton.setVisibility(View.VISIBLE);

        }
        this.editNameGreen = findViewById(R.id.edit_username_green);
        editNameGreen.setOnClickListener(this);
        this.usernameText = findViewById(R.id.activity_profile_username);
        usernameText.setOnClickListener(this);
        // Cleared here; refreshProfile, run after initViews in onCreate, writes the stored name.
        usernameText.setText("");
        if(fromPlaying)
        {
            usernameText.setEnabled(false);
            // The two backgrounds distinguish the read-only label from the editable one.
            usernameText.setBackgroundResource(R.drawable.bgusername);
        }else {
            usernameText.setEnabled(true);
            usernameText.setBackgroundResource(R.drawable.bgusernamee);
        }

        this.statsTitleText = findViewById(R.id.textstat);
        setupTextStyles();



        if(fromPlaying) editNameGreen.setVisibility(View.GONE);
        else editNameGreen.setVisibility(View.VISIBLE);

    }

    private int getDialogPadding(){
        // Scales from a 720-pixel reference height with integer division: height 1080 gives 30 px.
        return appConfig.height * 20 / 720;
    }

    private void showProfilePicDialog() {
        // Any earlier dialog is dismissed and dropped before a new one is built, so repeated opens
        // never leave two on screen.
        if (this.profilePicDialog != null) {
            if (this.profilePicDialog.isShowing()) {
                this.profilePicDialog.dismiss();
            }
            this.profilePicDialog = null;
        }
        this.profilePicDialog = new Dialog(this, R.style.Theme_Transparent);
        this.profilePicDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.profilePicDialog.setContentView(R.layout.dialog);
        TextView titleText = this.profilePicDialog.findViewById(R.id.tvTitle);
        titleText.setPadding(scaledSize(20), getDialogPadding(),scaledSize(20), getDialogPadding());
        // Pixel sizes from scaledSize: at width 1280 the title is 36 px and the message 32 px.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(36));
        titleText.setTypeface(appConfig.font);
        titleText.setText(R.string.profilepic);
        this.dialogCloseButton = this.profilePicDialog.findViewById(R.id.closebtn);
        this.dialogCloseButton.setVisibility(View.VISIBLE);
        TextView messageText = this.profilePicDialog.findViewById(R.id.tvMessage);
        messageText.setTypeface(appConfig.font);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(32));
        this.galleryButton = this.profilePicDialog.findViewById(R.id.button1);
        this.galleryButton.setText(getResources().getString(R.string.gallery));
        this.cameraButton = this.profilePicDialog.findViewById(R.id.button2);
        this.cameraButton.setText(getResources().getString(R.string.camera));
        this.avatarButton = this.profilePicDialog.findViewById(R.id.button3);
        this.avatarButton.setText(getResources().getString(R.string.avatar));
        this.avatarButton.setVisibility(View.VISIBLE);
        messageText.setText(R.string.select_avtar);
        this.galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    // Request code 1 sends the picked image to the first case of onActivityResult;
                    // the dialog is dismissed only after the launch succeeds, otherwise the trace
                    // is printed and it stays open.
                    Intent intent = new Intent("android.intent.action.PICK");
                    intent.setType("image/*");
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.from_righttoleft, 0);
                    profilePicDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                soundManager.playButtonClick();
                // Dismissed before launching; the camera's result is handled under request code 4.
                profilePicDialog.dismiss();
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                try {
                    Uri uri;
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(Activity_Profile.this, "com.welritia.ginrummyplay.provider", cameraImageFile);
                        } else {
                            uri = Uri.fromFile(cameraImageFile);
                        }
                    } else {
                        // Without mounted external storage the output extra is null.
                        uri = null;
                    }
                    // "output" is the key MediaStore.EXTRA_OUTPUT stands for, telling the camera
                    // app where to write the full image.
                    intent.putExtra("output", uri);
                    intent.putExtra("return-data", true);
                    // Only ActivityNotFoundException is caught, so a device with no camera app
                    // just logs the trace.
                    startActivityForResult(intent, 4);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        this.avatarButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                soundManager.playButtonClick();
                // The avatar dialog is built and shown before this one is dismissed.
                showAvatarDialog();
                profilePicDialog.dismiss();
            }
        });

        this.dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                soundManager.playButtonClick();
                profilePicDialog.dismiss();
            }
        });
        // show() is skipped while the activity is finishing, since a dialog cannot be attached to
        // a closing window.
        if (!isFinishing()) {
            this.profilePicDialog.show();
        }
    }

    /**
     * Text sizes are in pixels scaled from a 1280-pixel reference width with float division.
     * Example: a width of 1920 turns 20 into 30px. The quest counters are bold.
     */
    private void setupTextStyles() {
        this.levelsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appConfig.width * 26 / 1280.0F);
        this.statsTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appConfig.width * 22 / 1280.0F);
        this.usernameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appConfig.width * 24 / 1280.0F);
        this.usernameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appConfig.width * 24 / 1280.0F);
        this.regularText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appConfig.width * 20 / 1280.0F);
        this.ginText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appConfig.width * 20 / 1280.0F);
        this.bigGinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appConfig.width * 20 / 1280.0F);
        this.undercutText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appConfig.width * 20 / 1280.0F);
        this.winsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appConfig.width * 20 / 1280.0F);
        this.totalGamesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appConfig.width * 20 / 1280.0F);
        this.lossesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appConfig.width * 20 / 1280.0F);
        // The per-difficulty figures use a base of 25, e.g. width 1920 gives 37.5 px.
        this.gamesPlayedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appConfig.width * 25 / 1280.0F);
        this.difficultyWinsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appConfig.width * 25 / 1280.0F);
        this.difficultyLossesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.appConfig.width * 25 / 1280.0F);
        this.regularText.setTypeface(this.appConfig.font, Typeface.BOLD);
        this.ginText.setTypeface(this.appConfig.font, Typeface.BOLD);
        this.bigGinText.setTypeface(this.appConfig.font, Typeface.BOLD);
        this.undercutText.setTypeface(this.appConfig.font, Typeface.BOLD);
        this.difficultyLossesText.setTypeface(this.appConfig.font);
        this.difficultyWinsText.setTypeface(this.appConfig.font);
        this.gamesPlayedText.setTypeface(this.appConfig.font);
        this.usernameText.setTypeface(this.appConfig.font);
        this.usernameEdit.setTypeface(this.appConfig.font);
        this.levelsText.setTypeface(this.appConfig.font);
    }

   /**
    * Starts the crop activity with request code 3; its result is read in onActivityResult from the
    * "image-path" extra.
    */
   private void startCrop() {
        try {
            Intent intent = new Intent(getApplicationContext(), CropImage.class);
            // Both files are assigned in onCreate; any exception while building or starting the
            // intent is caught below and no crop starts.
            intent.putExtra("image-path", this.tempImageFile.getPath());
            intent.putExtra("image-path1", this.cameraImageFile.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("circleCrop", true);
            intent.putExtra("aspectX", 6);
            intent.putExtra("aspectY", 6);

            startActivityForResult(intent, 3);
            overridePendingTransition(R.anim.from_righttoleft, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty stored image path takes priority; when it is empty or cannot be decoded, the
     * avatar at the stored index in appConfig.avatarImages is shown, and the outer catch keeps any
     * other error from ending the screen.
     */
    protected void refreshProfile() {
        try {
            if (PreferenceManager.getUserName().equalsIgnoreCase("Guest")) {
                this.usernameText.setText(getResources().getString(R.string._Guest));
            } else {
                this.usernameText.setText(PreferenceManager.getUserName());
            }
            if (PreferenceManager.getProfileImagePath().length() > 0) {
                try {
                    Drawable drawable = Drawable.createFromPath(PreferenceManager.getProfileImagePath());
                    // A missing or undecodable file gives null, which falls back to the avatar too.
                    this.avatarImage.setImageDrawable(drawable != null ? drawable : getDrawable(this.appConfig.avatarImages[PreferenceManager.getProfilepicIndex()]));
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                    this.avatarImage.setImageResource(this.appConfig.avatarImages[PreferenceManager.getProfilepicIndex()]);
                }
            } else {
                this.avatarImage.setImageResource(this.appConfig.avatarImages[PreferenceManager.getProfilepicIndex()]);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        // A result without a data URI is ignored.
                        if (data.getData() != null) {
                            Uri uri = data.getData();
                            InputStream inputStream = getContentResolver().openInputStream(uri);
                            // The picked content is copied into cameraImageFile, which startCrop
                            // then hands to the crop activity.
                            FileOutputStream fileOutputStream = new FileOutputStream(this.cameraImageFile);
                            if (inputStream != null) {
                                copyStream(inputStream, fileOutputStream);
                                fileOutputStream.close();
                                inputStream.close();
                            }
                            startCrop();
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case 3:
                    // A crop result without a returned path changes nothing.
                    String path = data.getStringExtra("image-path");
                    if (path == null) {
                        return;
                    }
                    PreferenceManager.setProfileImagePath(path);
                    // Choosing a custom image clears the avatar flag, so the avatar dialog no
                    // longer marks a tile.
                    PreferenceManager.setAvatarPic(false);

                    // Decoded straight from the stored path; this branch has no avatar fallback.
                    Drawable drawable = Drawable.createFromPath(PreferenceManager.getProfileImagePath());
                    this.avatarImage.setImageDrawable(drawable);
                    return;
                case 4:
                    // The camera already wrote to cameraImageFile through the output extra, so the
                    // result goes straight to cropping.
                    startCrop();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes read so the last
     * partial chunk is not padded; neither stream is closed here.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int bytesRead = input.read(buffer);
            if (bytesRead != -1) {
                output.write(buffer, 0, bytesRead);
            } else {
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Plays the exit transition for the finishing activity.
        overridePendingTransition(0, R.anim.from_righttoleft);
    }

    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the last accepted one are dropped for every view: accepted at
        // 5000 ms, a click at 5600 is ignored and one at 6000 passes.
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            // Opens the name editor in place of the label, prefilled with the current text and the
            // cursor at its end, then asks for the soft keyboard.
            if (v == this.usernameText || v== this.editNameGreen) {
                editingName=true ;
                soundManager.playButtonClick();
                this.usernameEdit.setVisibility(View.VISIBLE);
                this.nameDoneButton.setVisibility(View.VISIBLE);
                this.editNameGreen.setVisibility(View.GONE);
                this.usernameText.setVisibility(View.GONE);
                this.usernameEdit.setText(String.valueOf(this.usernameText.getText()));
                this.usernameEdit.requestFocus();
                this.usernameEdit.setSelection(this.usernameText.getText().length());
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                this.inputMethodManager = (InputMethodManager) getSystemService("input_method");
                if (this.inputMethodManager != null) {
                    this.inputMethodManager.showSoftInput(this.usernameEdit, InputMethodManager.SHOW_FORCED);
                }
            }
            if (v == this.nameDoneButton) {
                soundManager.playButtonClick();
                String stringEditText = this.usernameEdit.getText().toString().trim();
                // Same trimming and emptiness check as the editor action listener in initViews.
                if (stringEditText.equalsIgnoreCase("") || stringEditText.isEmpty() || stringEditText.equalsIgnoreCase(" ")) {
                    Toast.makeText(getApplicationContext(), "Enter Valid Name", Toast.LENGTH_SHORT).show();
                } else {
                    editingName=false ;
                    this.usernameText.setText(stringEditText);
                    this.usernameEdit.setText("");
                    this.usernameEdit.setVisibility(View.GONE);
                    this.nameDoneButton.setVisibility(View.GONE);
                    this.editNameGreen.setVisibility(View.VISIBLE);
                    this.usernameText.setVisibility(View.VISIBLE);
                    PreferenceManager.setUserName(stringEditText);
                    if (PreferenceManager.getUserName().equalsIgnoreCase("Guest")) {
                        this.usernameText.setText(getResources().getString(R.string._Guest));
                    } else {
                        this.usernameText.setText(PreferenceManager.getUserName());
                    }
                }
            }

            if (v == this.closeButton) {
                // Focus is cleared before finishing; the press animation starts, then the activity
                // closes with its own transition.
                this.usernameEdit.clearFocus();
                soundManager.playButtonClick();
                this.closeButton.startAnimation(this.buttonAnim);
                finish();
                overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
            }
            if (v == this.editButton) {
                // While the name is being edited, the picture edit button does nothing.
                if(!editingName) checkStoragePermission();
            }

        }
    }

    /**
     * The dialog opens at once only when both storage permissions are held; otherwise it
     * waits for the permission result under code 1001.
     */
    private void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            showProfilePicDialog();
        }else{
            // The click sound plays only on this branch; when both permissions are already held
            // the dialog opens without it.
            ActivityCompat.requestPermissions(Activity_Profile.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1001);
            soundManager.playButtonClick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, the write permission, is checked; a denial or any other request
        // code leaves the dialog closed.
        if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showProfilePicDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // The screen size goes into the shared AppConfig first, since scaledSize, getDialogPadding
        // and setupTextStyles all read it.
        this.appConfig.height = PreferenceManager.getHeightm();
        this.appConfig.width = PreferenceManager.getWidthm();
        this.buttonAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonpressed);
        Intent intent = getIntent();
        // Read before initViews, which shows or hides the edit controls from it.
        fromPlaying = intent.getBooleanExtra("isFromPlaying", false);
         soundManager = SoundManager.getInstance(getApplicationContext());
        // Found before initViews because setupTextStyles, called from it, sizes this view.
        this.levelsText = findViewById(R.id.tv_levels);
        this.levelsText.setText(String.valueOf(PreferenceManager.getLevelCounterMain()));
        initViews();
        setClickListeners();
        refreshProfile();
        // Both file names are fixed, so each new pick or photo overwrites the previous temporary
        // images; without mounted storage the app's files directory is used.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            this.tempImageFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
            this.cameraImageFile = new File(Environment.getExternalStorageDirectory(), "temp_photo1.jpg");
            return;
        }
        this.tempImageFile = new File(getFilesDir(), "temp_photo.jpg");
        this.cameraImageFile = new File(getFilesDir(), "temp_photo1.jpg");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds a fresh non-cancelable dialog, so only a tile or the close icon dismisses it; tiles 0
     * to 9 map by position to appConfig.avatarImages and to their check marks.
     */
    public void showAvatarDialog() {
        if (this.avatarDialog != null && this.avatarDialog.isShowing()) {
            this.avatarDialog.dismiss();
            this.avatarDialog = null;
        }
        this.avatarDialog = new Dialog(this, R.style.Theme_Transparent);
        this.avatarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.avatarDialog.setContentView(R.layout.avatart_popup);
        this.avatarDialog.setCancelable(false);
        ImageView image0 = null, image1 = null, image2 = null, image3 = null, image4 = null, image5 = null, image6 = null, image7 = null, image8 = null, image9 = null;
        ImageView imageMark0 = null, imageMark1 = null, imageMark2 = null, imageMark3 = null, imageMark4 = null, imageMark5 = null, imageMark6 = null, imageMark7 = null, imageMark8 = null, imageMark9 = null;
        imageMark0 = avatarDialog.findViewById(R.id.image_mark0);
        imageMark1 = avatarDialog.findViewById(R.id.image_mark1);
        imageMark2 = avatarDialog.findViewById(R.id.image_mark2);
        imageMark3 = avatarDialog.findViewById(R.id.image_mark3);
        imageMark4 = avatarDialog.findViewById(R.id.image_mark4);
        imageMark5 = avatarDialog.findViewById(R.id.image_mark5);
        imageMark6 = avatarDialog.findViewById(R.id.image_mark6);
        imageMark7 = avatarDialog.findViewById(R.id.image_mark7);
        imageMark8 = avatarDialog.findViewById(R.id.image_mark8);
        imageMark9 = avatarDialog.findViewById(R.id.image_mark9);
        image0 = avatarDialog.findViewById(R.id.image_0);
        image1 = avatarDialog.findViewById(R.id.image_1);
        image2 = avatarDialog.findViewById(R.id.image_2);
        image3 = avatarDialog.findViewById(R.id.image_3);
        image4 = avatarDialog.findViewById(R.id.image_4);
        image5 = avatarDialog.findViewById(R.id.image_5);
        image6 = avatarDialog.findViewById(R.id.image_6);
        image7 = avatarDialog.findViewById(R.id.image_7);
        image8 = avatarDialog.findViewById(R.id.image_8);
        image9 = avatarDialog.findViewById(R.id.image_9);
        final ImageView[] imageView = new ImageView[]{image0, image1, image2, image3, image4, image5, image6, image7, image8, image9};
        final ImageView[] imageViewMark = new ImageView[]{imageMark0, imageMark1, imageMark2, imageMark3, imageMark4, imageMark5, imageMark6, imageMark7, imageMark8, imageMark9};
        ImageView closeImage = this.avatarDialog.findViewById(R.id.image_close);
        for (ImageView view : imageView) {
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The tapped tile is found by identity, and its index selects the drawable and
                    // mark and is stored, e.g. the fourth tile stores 3.
                    for (int i = 0; i < imageView.length; i++) {
                        if (v == imageView[i]) {
                            soundManager.playButtonClick();

                            avatarImage.setImageResource(appConfig.avatarImages[i]);
                            imageViewMark[i].setVisibility(View.VISIBLE);
                            // Clearing the image path makes refreshProfile show this avatar on
                            // later launches.
                            PreferenceManager.setProfileImagePath("");
                            PreferenceManager.setAvatarPic(true);
                            PreferenceManager.setProfilepicIndex(i);
                            avatarDialog.dismiss();
                        }
                    }
                }
            });
            // With the avatar flag set, the stored index's mark is shown so the dialog opens with
            // the current choice checked.
            if (PreferenceManager.getAvatarPic()) {
                imageViewMark[PreferenceManager.getProfilepicIndex()].setVisibility(View.VISIBLE);
            }
        }
        closeImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                soundManager.playButtonClick();

                avatarDialog.dismiss();
            }
        });
        if (!isFinishing()) {
            this.avatarDialog.show();
        }
    }

    /**
     * Scales from a 1280-pixel reference width with integer division, e.g. 20 at width 1920 gives
     * 30.
     */
    private int scaledSize(int i) {
        return (this.appConfig.width * i) / 1280;
    }


}
