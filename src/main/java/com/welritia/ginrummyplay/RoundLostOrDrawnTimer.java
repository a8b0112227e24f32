package com.welritia.ginrummyplay;

import android.content.Intent;
import android.os.CountDownTimer;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.PreferenceManager;
import utils.GameKeys;

/**
 * Countdown timer for the end of a hand that the player did not win: a computer won it, or it was
 * drawn. When finished (onTick is empty), shows the RoundWinner activity if there are several
 * players.
 */
class RoundLostOrDrawnTimer extends CountDownTimer {
    final PlayScreen2 playScreen;
    final JSONObject roundData;
    final JSONArray players;

    RoundLostOrDrawnTimer(PlayScreen2 playScreen, long millisInFuture, long countDownInterval, JSONObject roundData, JSONArray players) {
        super(millisInFuture, countDownInterval);
        this.playScreen = playScreen;
        this.roundData = roundData;
        this.players = players;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // No action needed on tick
    }

    /**
     * Acts only when the countdown ends. A missing data key throws, is caught and skips the round
     * reset.
     */
    @Override
    public void onFinish() {
        try {
            JSONObject data = roundData.getJSONObject(GameKeys.KEY_DATA);
            // An empty data object skips everything, including the reset and the next round.
            if (data.length() > 0) {
                // The winner screen is considered only with more than one player. A draw is
                // handled in place instead of starting it.
                if (players.length() > 1) {
                    Intent intent = new Intent(playScreen.getApplicationContext(), RoundWinner.class);
                    intent.putExtra("roundWinnerData", roundData.toString());
                    intent.putExtra("round", playScreen.currentRound);
                    intent.putExtra("point", playScreen.roundPoints);
                    intent.putExtra("draw", playScreen.isDraw);
                    intent.putExtra("timer", 14);
                    intent.putExtra("adsFullScreen", false);

                    // The banner counter grows by one each time this branch runs, draw or not.
                    PreferenceManager.setBannerValue((PreferenceManager.getBannerValue()) + 1);

                    if (playScreen.isDraw) {
                        playScreen.handleDrawRound();
                    } else {
                        playScreen.startActivity(intent);
                    }
                    playScreen.onRoundResultShown();
                }

                // Runs for any non-empty data, whatever the player count.
                playScreen.resetRound();
                playScreen.nextRound();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
