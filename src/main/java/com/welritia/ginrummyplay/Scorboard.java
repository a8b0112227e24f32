/*
 * Shows a scoreboard for two or three players from a JSON array passed as the intent extra A1.
 * onCreate inflates the layout, initViews finds the views and scales their text, and then populate
 * turns each player's JSON into a row of per-hand values for a ScoreboardAdapter list. populate
 * also fills the header columns with each player's first name, score and avatar. The local user's
 * column is found by uid and shows the stored profile picture and a you tag, and selectedUserIndex
 * keeps the later avatar step from replacing that picture. Closing plays a click, posts code 4171
 * to PlayScreen2.uiHandler when it exists, and finishes with a slide-out animation.
 */
package com.welritia.ginrummyplay;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import adapters.ScoreboardAdapter;

import org.json.JSONArray;
import org.json.JSONException;

import utils.AppConfig;
import utils.CircularImageView;
import utils.GameKeys;
import utils.ImmersiveActivity;
import utils.MagicTextView;
import utils.PreferenceManager;

public class Scorboard extends ImmersiveActivity implements View.OnClickListener {

    /**
     * Source of the font, the screen width used for scaling, and the avatar image table.
     */
    AppConfig settings = AppConfig.getInstance();
    Button closeButton;
    ScoreboardAdapter scoreAdapter;
    SoundManager soundManager;
    /**
     * Per-player arrays indexed by position in the JSON array. populate sizes them to the player
     * count, and a slot stays null when that player's entry is empty or fails to parse.
     */
    String[] avatarIds, firstNames, scores, tags;
    ListView scoreList;
    CircularImageView avatarOne, avatarTwo, avatarThree;
    TextView scoreOne, scoreTwo, scoreThree, nameOne, nameTwo, nameThree,
            scoreLabel, tvLabel1, tvLabel2, tvLabel3, tvLabel4, tvLabel5, tvLabel6;
    MagicTextView roundText;
    boolean showTimer = false;
    CountDownTimer timer;
    TextView titleText;
    /**
     * Header column (0 to 2) that holds the local user; it defaults to 0 and is set during
     * populate's uid check.
     */
    int selectedUserIndex;
    private ImageView youTagOne;
    private ImageView youTagTwo;
    private ImageView youTagThree;
    private ImageView verticalLine3;
    private ImageView verticalLine31;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scoreboard);
        soundManager = SoundManager.getInstance(getApplication());
        showTimer = getIntent().getBooleanExtra("showTimer", false);
        // initViews must run before populate, which hides, re-anchors and fills the views it
        // finds.
        initViews();
        try {
            // If parsing the A1 string fails, the exception is only logged and populate never
            // runs, so the layout keeps its default content.
            populate(new JSONArray(getIntent().getStringExtra("A1")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        titleText = findViewById(R.id.tvTitles);
        // Text sizes are given for a 1280-wide design and then scaled: at screenWidth 720 the
        // title becomes 40*720/1280 = 22 px.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(40));
        titleText.setTypeface(settings.font);
        roundText = findViewById(R.id.tvRoundText);
        avatarOne = findViewById(R.id.ivUserOne);
        avatarTwo = findViewById(R.id.ivUserTwo);
        avatarThree = findViewById(R.id.ivUserThree);
        youTagOne = findViewById(R.id.ivUserOneYouTag);
        youTagTwo = findViewById(R.id.ivUserTwoYouTag);
        youTagThree = findViewById(R.id.ivUserThreeYouTag);
        nameOne = findViewById(R.id.ivUserNameOne);
        nameOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(28));
        nameOne.setTypeface(settings.font);
        nameTwo = findViewById(R.id.ivUserNameTwo);
        nameTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(28));
        nameTwo.setTypeface(settings.font);
        nameThree = findViewById(R.id.ivUserNameThree);
        nameThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(28));
        nameThree.setTypeface(settings.font);
        scoreLabel = findViewById(R.id.tvScoreText);
        scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(28));
        scoreLabel.setTypeface(settings.font);
        scoreOne = findViewById(R.id.tvUserOneScore);
        scoreOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(44));
        scoreOne.setTypeface(settings.font);
        tvLabel1 = findViewById(R.id.tx1);
        tvLabel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
        tvLabel1.setTypeface(settings.font);
        tvLabel2 = findViewById(R.id.tx2);
        tvLabel2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
        tvLabel2.setTypeface(settings.font);
        tvLabel3 = findViewById(R.id.tx3);
        tvLabel3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
        tvLabel3.setTypeface(settings.font);
        tvLabel4 = findViewById(R.id.tx4);
        tvLabel4.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
        tvLabel4.setTypeface(settings.font);
        tvLabel5 = findViewById(R.id.tx5);
        tvLabel5.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
        tvLabel5.setTypeface(settings.font);
        tvLabel6 = findViewById(R.id.tx6);
        tvLabel6.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(24));
        tvLabel6.setTypeface(settings.font);
        scoreTwo = findViewById(R.id.tvUserTwoScore);
        scoreTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(44));
        scoreTwo.setTypeface(settings.font);
        scoreThree = findViewById(R.id.tvUserThreeScore);
        scoreThree.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(44));
        scoreThree.setTypeface(settings.font);
        scoreList = findViewById(R.id.Sco_listview);
        verticalLine3 = findViewById(R.id.ivVerticleLine3);
        verticalLine31 = findViewById(R.id.ivVerticleLine31);
        closeButton = findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A timer is cancelled only if one was assigned; the null check lets destroy finish when
        // none exists.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * This function used to populate the score list adapter and the player headers
     *
     * @param array one JSON object per player
     */
    public void populate(JSONArray array) {
        avatarIds = new String[array.length()];
        firstNames = new String[array.length()];
        scores = new String[array.length()];
        tags = new String[array.length()];

        // allUserArray collects points rows and st_array collects st rows. Whichever matches the
        // first player also gets the hand-number row first, so the adapter sees a header row and
        // then one row per player.
        JSONArray allUserArray = new JSONArray();
        JSONArray st_array = new JSONArray();
        JSONArray handNumbers = new JSONArray();
        // With two players, the third column's avatar, name, score, labels and divider lines are
        // hidden, and the two remaining avatars are re-anchored to fill the two columns that are
        // left.
        if (array.length() == 2) {
            verticalLine3.setVisibility(View.GONE);
            verticalLine31.setVisibility(View.GONE);
            avatarThree.setVisibility(View.GONE);
            tvLabel3.setVisibility(View.GONE);
            scoreThree.setVisibility(View.GONE);
            nameThree.setVisibility(View.GONE);
            tvLabel4.setVisibility(View.GONE);
            // Avatar side is 80 px on a 720-wide design, multiplied before dividing so integer
            // math keeps precision: screenWidth 1080 gives 80*1080/720 = 120 px.
            ConstraintLayout.LayoutParams p1 = new ConstraintLayout.LayoutParams(80 * settings.screenWidth / 720, 80 * settings.screenWidth / 720);
            p1.leftToRight = R.id.ivVerticleLine1;
            p1.rightToLeft = R.id.ivVerticleLine2;
            p1.topToTop = R.id.blueGlow;
            p1.bottomToTop = R.id.ivUserNameOne;
            avatarOne.setLayoutParams(p1);

            ConstraintLayout.LayoutParams p2 = new ConstraintLayout.LayoutParams(80 * settings.screenWidth / 720, 80 * settings.screenWidth / 720);
            p2.rightToRight = R.id.score_parent;
            p2.leftToRight = R.id.ivVerticleLine2;
            p2.topToTop = R.id.blueGlow;
            p2.bottomToTop = R.id.ivUserNameTwo;
            avatarTwo.setLayoutParams(p2);
        }
        // Builds the hand-number row 1..n, where n is the length of the first player's points
        // array, so three hands give [1, 2, 3]. An empty player array makes getJSONObject(0)
        // throw; this is logged and the row stays empty.
        int value = 1;
        try {
            for (int i = 0; i < array.getJSONObject(0).getJSONArray(GameKeys.KEY_POINTS).length(); i++) {
                handNumbers.put(value);
                value++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (array.getJSONObject(0).has("st")) {
                st_array.put(handNumbers);
            } else {
                allUserArray.put(handNumbers);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int index = 0; index < array.length(); index++) {
            try {
                // Empty player objects are skipped entirely, so their name, score and avatar slots
                // stay null and the header step below leaves that column unfilled.
                if (array.getJSONObject(index).length() > 0) {
                    if (array.getJSONObject(index).has("st")) {
                        st_array.put(array.getJSONObject(index).getJSONArray("st"));
                    } else {
                        allUserArray.put(array.getJSONObject(index).getJSONArray(GameKeys.KEY_POINTS));
                    }


                    // The local user's column is found by comparing uid with the stored uid, and
                    // only positions 0 to 2 have a column. A stored profile image path is decoded
                    // first. The bundled avatar at the saved picture index is used when the path
                    // is empty or decoding returns null.
                    if (array.getJSONObject(index).getString(GameKeys.KEY_UID).contentEquals(PreferenceManager.getUid())) {
                        if (index == 0) {
                            selectedUserIndex = 0;
                            if (PreferenceManager.getProfileImagePath().length() > 0) {
                                Drawable d = Drawable.createFromPath(PreferenceManager.getProfileImagePath());
                                avatarOne.setImageDrawable(d != null ? d : getDrawable(settings.avatarImages[PreferenceManager.getProfilepicIndex()]));
                            } else {
                                avatarOne.setImageResource(settings.avatarImages[PreferenceManager.getProfilepicIndex()]);
                            }
                            youTagOne.setVisibility(View.VISIBLE);
                        } else if (index == 1) {
                            selectedUserIndex = 1;
                            if (PreferenceManager.getProfileImagePath().length() > 0) {
                                Drawable d = Drawable.createFromPath(PreferenceManager.getProfileImagePath());
                                avatarTwo.setImageDrawable(d != null ? d : getDrawable(settings.avatarImages[PreferenceManager.getProfilepicIndex()]));
                            } else {
                                avatarTwo.setImageResource(settings.avatarImages[PreferenceManager.getProfilepicIndex()]);
                            }
                            youTagTwo.setVisibility(View.VISIBLE);
                        } else if (index == 2) {
                            selectedUserIndex = 2;
                            if (PreferenceManager.getProfileImagePath().length() > 0) {
                                Drawable d = Drawable.createFromPath(PreferenceManager.getProfileImagePath());
                                avatarThree.setImageDrawable(d != null ? d : getDrawable(settings.avatarImages[PreferenceManager.getProfilepicIndex()]));
                            } else {
                                avatarThree.setImageResource(settings.avatarImages[PreferenceManager.getProfilepicIndex()]);
                            }
                            youTagThree.setVisibility(View.VISIBLE);
                        }
                    }

                    // Name and avatar id come from the nested KEY_UI object when it is present,
                    // otherwise from the top level. If one of these lookups throws, that player's
                    // later fields, including the score, stay null.
                    if (array.getJSONObject(index).has(GameKeys.KEY_UI)) {
                        firstNames[index] = firstWord(array.getJSONObject(index).getJSONObject(GameKeys.KEY_UI).getString(GameKeys.KEY_USER_NAME));
                        avatarIds[index] = array.getJSONObject(index).getJSONObject(GameKeys.KEY_UI).getString(GameKeys.KEY_PP);
                    } else {
                        firstNames[index] = firstWord(array.getJSONObject(index).getString(GameKeys.KEY_USER_NAME));
                        avatarIds[index] = array.getJSONObject(index).getString(GameKeys.KEY_PP);
                    }

                    scores[index] = array.getJSONObject(index).getString(GameKeys.KEY_PS);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The adapter gets both row sets; which one is filled depends on whether the players carry
        // st arrays.
        scoreAdapter = new ScoreboardAdapter(allUserArray, st_array, Scorboard.this);
        scoreList.setAdapter(scoreAdapter);
        scrollToBottom();
        // A header column is filled only when its fields are non-null. Avatar ids are parsed as
        // integer resource ids, and Integer.parseInt throws NumberFormatException on a non-numeric
        // id.
        if (avatarIds.length > 0 && scores.length > 0 && firstNames.length > 0) {
            if (avatarIds[0] != null && scores[0] != null && firstNames[0] != null) {
                scoreOne.setText(scores[0]);
                nameOne.setText(firstNames[0]);
                // The local user's column is skipped so that the picture set during the uid check
                // stays in place.
                if (selectedUserIndex != 0)
                    avatarOne.setImageResource(Integer.parseInt(avatarIds[0]));
            }
            if (array.length() >= 2 && avatarIds[1] != null && scores[1] != null && firstNames[1] != null) {
                scoreTwo.setText(scores[1]);
                nameTwo.setText(firstNames[1]);
                if (selectedUserIndex != 1)
                    avatarTwo.setImageResource(Integer.parseInt(avatarIds[1]));
            }
            // For a third player, only the avatar id is checked for null before the score and name
            // are written.
            if (array.length() >= 3 && avatarIds[2] != null) {
                scoreThree.setText(scores[2]);
                nameThree.setText(firstNames[2]);
                if (selectedUserIndex != 2)
                    avatarThree.setImageResource(Integer.parseInt(avatarIds[2]));
            }
        }
    }

    /**
     * used to scroll scoreboards to last element
     */
    private void scrollToBottom() {
        // post queues the selection to run after the current UI work, so that
        // setSelection(getCount() - 1) reaches the last row; with five rows it selects index 4.
        scoreList.post(() -> {
            scoreList.setSelection(scoreAdapter.getCount() - 1);
        });
    }

    /**
     * This function is used to resize any component according to screen resolution
     *
     * @param actual_size dimension designed for a 1280 wide screen
     * @return actual dimension to be set according to screen resolution
     */
    public int scaleToScreen(int actual_size) {
        // Integer division truncates: 44 at screenWidth 720 gives 31680/1280 = 24 px.
        return actual_size * settings.screenWidth / 1280;
    }

    /**
     * this function is used to extract the first word of a user name,
     * e.g. the first name from a full name.
     *
     * @param uname full user name
     * @return the first word, or the whole name when it holds no space
     */
    public String firstWord(String uname) {
        try {
            // Splits on single spaces, so "Ann Lee" gives "Ann" and "Ann" comes back whole. A null
            // name throws inside the try, and the catch then returns null.
            String[] words = uname.split(" ");
            if (words.length <= 1) {
                return uname;
            } else return words[0];
        } catch (Exception e) {
            e.printStackTrace();
            return uname;
        }
    }
    @Override
    public void onClick(View v) {
        // Notifies PlayScreen2's handler with code 4171 before closing, but only when that handler
        // exists.
        if (v == closeButton) {
            soundManager.playButtonClick();
            if (PlayScreen2.uiHandler != null) {
                Message message = new Message();
                message.what = 4171;
                PlayScreen2.uiHandler.sendMessage(message);
            }
            finish();
            // Called right after finish so the screen closes with the slide-out animation instead
            // of the default one.
            overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
        }
    }

}
