package com.welritia.ginrummyplay;

import android.content.Intent;
import android.os.CountDownTimer;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.PreferenceManager;
import utils.GameKeys;

/**
 * Countdown timer for round end in PlayScreen2.
 * When finished (onTick is empty), shows the RoundWinner activity
 * if there are multiple winners.
 */
class RoundEndTimer2 extends CountDownTimer {
    final PlayScreen2 playScreen;
    final JSONObject roundData;
    final JSONArray winners;

    RoundEndTimer2(PlayScreen2 playScreen, long millisInFuture, long countDownInterval, JSONObject roundData, JSONArray winners) {
        super(millisInFuture, countDownInterval);
        this.playScreen = playScreen;
        this.roundData = roundData;
        this.winners = winners;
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
            JSONObject OBJdata = roundData.getJSONObject(GameKeys.KEY_DATA);
            // An empty data object skips everything, including the reset and the next round.
            if (OBJdata.length() > 0) {
                // The winner screen is considered only with more than one winner. A draw is
                // handled in place instead of starting it.
                if (winners.length() > 1) {
                    Intent showRoundWinners = new Intent(playScreen.getApplicationContext(), RoundWinner.class);
                    showRoundWinners.putExtra("roundWinnerData", roundData.toString());
                    showRoundWinners.putExtra("round", playScreen.currentRound);
                    showRoundWinners.putExtra("point", playScreen.roundPoints);
                    showRoundWinners.putExtra("draw", playScreen.isDraw);
                    showRoundWinners.putExtra("timer", 14);
                    showRoundWinners.putExtra("adsFullScreen", false);

                    // The banner counter grows by one each time this branch runs, draw or not.
                    PreferenceManager.setBannerValue((PreferenceManager.getBannerValue()) + 1);

                    if (playScreen.isDraw) {
                        playScreen.handleDrawRound();
                    } else {
                        playScreen.startActivity(showRoundWinners);
                    }
                    playScreen.onRoundResultShown();
                }

                // Runs for any non-empty data, whatever the winner count.
                playScreen.resetRound();
                playScreen.nextRound();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
