/*
 * Lists one row per game round, showing a round label and, for each of two or three players, a
 * gin-or-knock score and a deadwood score. The constructor picks which JSON array to show and
 * counts the rows. getView reads element 0 of that array for the round label and reads elements 1
 * to 3 as per-player arrays of objects holding KEY_KP, KEY_DP and KEY_GP. A four-element array is
 * taken as three players and shows the third column. Any other length leaves the third-player
 * views as the layout sets them and re-anchors the second player's views to the right edge.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.ginrummyplay.R;

import org.json.JSONArray;

import utils.AppConfig;
import utils.GameKeys;

public class ScoreboardAdapter extends BaseAdapter implements View.OnTouchListener {
    private LayoutInflater inflater;
    /**
     * Used to get the inflater and to load the font asset on each getView call.
     */
    private Activity activity;
    /**
     * Stays 0 when every inner array is empty or the first read fails, which gives an empty list.
     */
    private int rowCount = 0;
    /**
     * The array getView shows: element 0 holds round labels, and each later element holds one
     * object per round for one player.
     */
    private JSONArray scores;

    /**
     * Screen width from AppConfig, read once in the constructor; scale multiplies by it, so a
     * width of 0 makes every text size 0.
     */
    private int designWidth;


    /**
     * The row count is the length of the last non-empty inner array of scoreData. Only when
     * scoreData is empty are the arrays of pointArrays counted, and getView then reads them. If an
     * element is not an array, the loop stops and keeps the last count set.
     */
    public ScoreboardAdapter(JSONArray pointArrays, JSONArray scoreData, Context context) {
        activity = (Activity) context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        AppConfig settings = AppConfig.getInstance();
        designWidth = settings.screenWidth;

        scores = scoreData;

        try {
            if (scores.length() > 0) {
                for (int i = 0; i < scores.length(); i++) {
                    if (scores.getJSONArray(i).length() > 0)
                        rowCount = scores.getJSONArray(i).length();
                }
            } else {
                scores = pointArrays;
                for (int i = 0; i < pointArrays.length(); i++) {
                    if (pointArrays.getJSONArray(i).length() > 0)
                        rowCount = pointArrays.getJSONArray(i).length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Scales a size laid out for a 1280 pixel wide screen
    public int scale(int value) {
        // Same truncating formula as in QuestAdapter: with designWidth 640, scale(30) is 15.
        return (value * designWidth) / 1280;

    }

    @Override
    public int getCount() {
        return rowCount;
    }

    @Override
    public Object getItem(int position) {
        // The adapter exposes no item objects; rows are built straight from scores.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ScoreboardViewHolder viewHolder = new ScoreboardViewHolder();
        // The typeface is read from the asset file on every call, recycled rows included.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "font/poetsenone_regular.ttf");

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_scoreboard1, null);
            viewHolder.verticalLine3 = convertView.findViewById(R.id.ivVerticleLine3);

            viewHolder.roundText = convertView.findViewById(R.id.tvRoundNo);
            viewHolder.roundText.setTypeface(font);
            viewHolder.roundText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));

            viewHolder.ginKnockPoints[0] = convertView.findViewById(R.id.tvGinKnockPointOne);
            viewHolder.ginKnockPoints[0].setTypeface(font);
            viewHolder.ginKnockPoints[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));

            viewHolder.ginKnockPoints[1] = convertView.findViewById(R.id.tvGinKnockPointTwo);
            viewHolder.ginKnockPoints[1].setTypeface(font);
            viewHolder.ginKnockPoints[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));

            viewHolder.ginKnockPoints[2] = convertView.findViewById(R.id.tvGinKnockPointThree);
            viewHolder.ginKnockPoints[2].setTypeface(font);
            viewHolder.ginKnockPoints[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));

            viewHolder.deadwoodPoints[0] = convertView.findViewById(R.id.tvDeadwoodPointOne);
            viewHolder.deadwoodPoints[0].setTypeface(font);
            viewHolder.deadwoodPoints[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));

            viewHolder.deadwoodPoints[1] = convertView.findViewById(R.id.tvDeadwoodPointTwo);
            viewHolder.deadwoodPoints[1].setTypeface(font);
            viewHolder.deadwoodPoints[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));

            viewHolder.deadwoodPoints[2] = convertView.findViewById(R.id.tvDeadwoodPointThree);
            viewHolder.deadwoodPoints[2].setTypeface(font);
            viewHolder.deadwoodPoints[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));

            // The column layout is chosen only when a row is inflated and recycled rows keep it,
            // which holds because scores does not change after construction.
            if (scores.length() == 4) {
                viewHolder.ginKnockPoints[2].setVisibility(View.VISIBLE);
                viewHolder.deadwoodPoints[2].setVisibility(View.VISIBLE);
                viewHolder.verticalLine3.setVisibility(View.VISIBLE);
            } else {

                // With two players, the second player's gin/knock view sits between the second
                // vertical line and the second deadwood view, and that deadwood view is anchored
                // to the parent's right edge.
                ConstraintLayout.LayoutParams scorePara1 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                scorePara1.topToTop = R.id.main_parent;
                scorePara1.bottomToBottom = R.id.main_parent;
                scorePara1.leftToRight = R.id.ivVerticleLine2;
                scorePara1.rightToLeft = R.id.tvDeadwoodPointTwo;
                viewHolder.ginKnockPoints[1].setLayoutParams(scorePara1);


                ConstraintLayout.LayoutParams scorePara2 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                scorePara2.topToTop = R.id.main_parent;
                scorePara2.bottomToBottom = R.id.main_parent;
                scorePara2.leftToRight = R.id.tvGinKnockPointTwo;
                scorePara2.rightToRight = R.id.main_parent;
                viewHolder.deadwoodPoints[1].setLayoutParams(scorePara2);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ScoreboardViewHolder) convertView.getTag();
        }

        try {
            // A missing index or a wrong value type throws into the catch below, leaving the row's
            // remaining columns with whatever text they already had.
            for (int i = 0; i < scores.length(); i++) {
                if (i == 0) {
                    // Entries of element 0 are shown as they are, so a label of 3 reads "Round 3".
                    viewHolder.roundText.setText("Round " + scores.getJSONArray(i).get(position).toString());
                } else {
                    // Keys absent from a player's object count as 0.
                    int gpValue = 0;
                    int kpValue = 0;
                    int dpValue = 0;

                    if (scores.getJSONArray(i).getJSONObject(position).has(GameKeys.KEY_KP)) {
                        kpValue = scores.getJSONArray(i).getJSONObject(position).getInt(GameKeys.KEY_KP);
                    }

                    if (scores.getJSONArray(i).getJSONObject(position).has(GameKeys.KEY_DP)) {
                        dpValue = scores.getJSONArray(i).getJSONObject(position).getInt(GameKeys.KEY_DP);
                    }

                    if (scores.getJSONArray(i).getJSONObject(position).has(GameKeys.KEY_GP)) {
                        gpValue = scores.getJSONArray(i).getJSONObject(position).getInt(GameKeys.KEY_GP);
                    }

                    // Element i fills the player views at index i - 1.
                    viewHolder.deadwoodPoints[i - 1].setText(String.valueOf(dpValue));

                    // A positive knock value overrides the gin value, and "0" shows only when
                    // neither is positive: gp 25 with kp 0 shows 25, while gp 25 with kp 10 shows
                    // 10.
                    if (gpValue > 0) {
                        viewHolder.ginKnockPoints[i - 1].setText(String.valueOf(gpValue));
                    } else {
                        viewHolder.ginKnockPoints[i - 1].setText("0");
                    }

                    if (kpValue > 0) {
                        viewHolder.ginKnockPoints[i - 1].setText(String.valueOf(kpValue));
                    } else {
                        if (gpValue <= 0) {
                            viewHolder.ginKnockPoints[i - 1].setText("0");
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false never consumes the touch, so other handlers still receive it.
        return false;
    }


    /**
     * Holds a row's views; indexes 0 to 2 of each array form one player's column.
     */
    class ScoreboardViewHolder {
        ImageView verticalLine3;
        TextView roundText;
        TextView[] ginKnockPoints;
        TextView[] deadwoodPoints;

        ScoreboardViewHolder() {
            ginKnockPoints = new TextView[3];
            deadwoodPoints = new TextView[3];
        }

    }
}
