/*
 * Shows a list of quests, each row with a title, a "progress Of target" line and a read-only seek
 * bar, and pays out rewards as rows of completed quests are drawn. The constructor copies parallel
 * arrays that are indexed by row position. getView reads those arrays and sizes text from the
 * screen width it records. For a completed row it raises the matching quest counter in
 * PreferenceManager and adds the row's reward to the stored level points. It then compares the
 * points with the threshold for the stored level, raises the level when they pass it, and posts a
 * message to Dashboard.uiHandler when that handler is set.
 */
package adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welritia.ginrummyplay.Dashboard;
import com.welritia.ginrummyplay.R;

import utils.AppConfig;
import utils.PreferenceManager;

public class QuestAdapter extends BaseAdapter {

    /**
     * Device width in pixels, written at the start of each getView call; scale reads it, so it is
     * zero until the first row is drawn.
     */
    private int screenWidth;

    private LayoutInflater inflater;
    private AppConfig settings;

    /**
     * Parallel arrays indexed by row position; taskids fixes the row count, so the other arrays
     * must be at least as long.
     */
    private int[] taskids;
    private String[] titles;
    private long[] rewards;
    private int[] progress;
    private int[] targets;
    private boolean[] completed;
    private boolean[] claimed;

    /**
     * One flag per quest position from 0 to 7, so each quest's reward is added at most once per
     * adapter instance even though getView runs again whenever a row is redrawn; a new adapter
     * starts with every flag set again.
     */
    private boolean rewardGranted0 = true;
    private boolean rewardGranted1 = true;
    private boolean rewardGranted2 = true;
    private boolean rewardGranted3 = true;
    private boolean rewardGranted4 = true;
    private boolean rewardGranted5 = true;
    private boolean rewardGranted6 = true;
    private boolean rewardGranted7 = true;

    /**
     * Points needed to leave each level, indexed by the stored level counter; levels above 11 use
     * index 11, so the last entry is never read.
     */
    private int[] levelThresholds = new int[]{10, 20, 30, 40, 50, 75, 100, 125, 150, 175, 200, 200, 200};

    public QuestAdapter(long[] prizes, String[] title, int[] tids, int[] pvalues, int[] pmax, boolean[] status, Context context, boolean[] claims) {
        super();

        settings = AppConfig.getInstance();

        // Cloning keeps later changes the caller makes to its arrays from showing up in the list.
        rewards = prizes.clone();
        titles = title.clone();
        taskids = tids.clone();
        progress = pvalues.clone();
        targets = pmax.clone();
        completed = status.clone();
        claimed = claims.clone();

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Scales a size laid out for a 1280 pixel wide screen
    private int scale(int value) {
        // Integer math truncates: on a 1920 pixel wide screen scale(21) is 21 * 1920 / 1280 =
        // 31.5, which gives 31.
        return (value * screenWidth) / 1280;

    }

    @Override
    public int getCount() {
        return taskids.length;
    }

    @Override
    public Object getItem(int pos) {
        // Returns the position itself, boxed as an Integer, rather than any quest data.
        return pos;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps the holder stored in its tag; this fresh holder is only filled when
        // a new row is inflated.
        QuestViewHolder viewHolder = new QuestViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_questdata, null);

            viewHolder.taskName = convertView.findViewById(R.id.taskname);
            viewHolder.sampleImage = convertView.findViewById(R.id.imgsample);
            viewHolder.newBackground = convertView.findViewById(R.id.iv_newbg);

            viewHolder.completeText = convertView.findViewById(R.id.tvcomplete);
            viewHolder.scoreText = convertView.findViewById(R.id.tv_score);
            viewHolder.progressBar = convertView.findViewById(R.id.seekBar1);
            viewHolder.progressBar.setVisibility(View.VISIBLE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (QuestViewHolder) convertView.getTag();
        }

        Resources resources = convertView.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // This must run before the scale calls below, which read the width.
        screenWidth = metrics.widthPixels;

        viewHolder.taskName.setTypeface(settings.font, Typeface.BOLD);
        viewHolder.completeText.setTypeface(settings.font, Typeface.BOLD);
        viewHolder.scoreText.setTypeface(settings.font, Typeface.BOLD);

        viewHolder.scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(21));
        viewHolder.taskName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
        viewHolder.completeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));

        viewHolder.taskName.setText(titles[position]);
        // For example, progress 3 and target 5 read "3 Of 5".
        viewHolder.completeText.setText(progress[position] + " Of " + targets[position]);

        viewHolder.progressBar.setMax(targets[position]);
        viewHolder.progressBar.setProgress(progress[position]);
        viewHolder.progressBar.setClickable(false);
        // Consuming every touch keeps the user from dragging the bar, so it only shows progress.
        viewHolder.progressBar.setOnTouchListener((v, event) -> true);

        if (claimed[position]) {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.completeText.setText(R.string.allclaimed);
        } else {
            // A recycled row may have had its bar hidden by a claimed quest, so the bar is shown
            // again here.
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        }

        // Grant the reward of a completed quest and check for a level up
        if (completed[position]) {

            // Positions 0 to 7 each raise a different PreferenceManager counter and add
            // rewards[position] to the level points; later positions grant nothing but still reach
            // the level check below.
            if (position == 0) {
                if (rewardGranted0) {
                    PreferenceManager.setQuestKnockCalimLife(PreferenceManager.getQuestKnockCalimLife() + 1);
                    // The long sum is narrowed to int before it is stored.
                    PreferenceManager.setLevelPointsMain((int) (PreferenceManager.getLevelPointsMain() + rewards[position]));
                    rewardGranted0 = false;
                }

            } else if (position == 1) {

                if (rewardGranted1) {
                    PreferenceManager.setQuestGinCalimLife(PreferenceManager.getQuestGinCalimLife() + 1);
                    PreferenceManager.setLevelPointsMain((int) (PreferenceManager.getLevelPointsMain() + rewards[position]));
                    rewardGranted1 = false;
                }

            } else if (position == 2) {

                if (rewardGranted2) {
                    PreferenceManager.setQuestBigginCalimLife(PreferenceManager.getQuestBigginCalimLife() + 1);
                    PreferenceManager.setLevelPointsMain((int) (PreferenceManager.getLevelPointsMain() + rewards[position]));
                    rewardGranted2 = false;
                }


            } else if (position == 3) {

                if (rewardGranted3) {
                    PreferenceManager.setQuestGinRummywon(PreferenceManager.getQuestGinRummywon() + 1);

                    PreferenceManager.setLevelPointsMain((int) (PreferenceManager.getLevelPointsMain() + rewards[position]));
                    rewardGranted3 = false;
                }

            } else if (position == 4) {

                if (rewardGranted4) {
                    PreferenceManager.setQuestStraightRummywon(PreferenceManager.getQuestStraightRummywon() + 1);

                    PreferenceManager.setLevelPointsMain((int) (PreferenceManager.getLevelPointsMain() + rewards[position]));
                    rewardGranted4 = false;
                }
            } else if (position == 5) {

                if (rewardGranted5) {
                    PreferenceManager.setQuestOlkahomaRummywon(PreferenceManager.getQuestOlkahomaRummywon() + 1);

                    PreferenceManager.setLevelPointsMain((int) (PreferenceManager.getLevelPointsMain() + rewards[position]));
                    rewardGranted5 = false;
                }
            } else if (position == 6) {

                if (rewardGranted6) {
                    PreferenceManager.setQuestShareCalimLife(PreferenceManager.getQuestShareCalimLife() + 1);

                    PreferenceManager.setLevelPointsMain((int) (PreferenceManager.getLevelPointsMain() + rewards[position]));
                    rewardGranted6 = false;
                }
            } else if (position == 7 && rewardGranted7) {
                PreferenceManager.setQuestRemoveadsCalimLife(PreferenceManager.getQuestRemoveadsCalimLife() + 1);

                PreferenceManager.setLevelPointsMain((int) (PreferenceManager.getLevelPointsMain() + rewards[position]));
                rewardGranted7 = false;
            }

            // The level check runs on every draw of a completed row, not only when a reward was
            // just granted.
            int currentThreshold;
            // Levels 0 to 11 index the table directly; any higher level uses the value 200.
            if (PreferenceManager.getLevelCounterMain() <= 11) {
                currentThreshold = levelThresholds[PreferenceManager.getLevelCounterMain()];
            } else {
                currentThreshold = levelThresholds[11];
            }


            // The points must exceed the threshold, so equal points do not level up; at level 0
            // (threshold 10) with 12 points, the level becomes 1 and 2 points carry over.
            if (currentThreshold < PreferenceManager.getLevelPointsMain()) {

                int rewardPt = PreferenceManager.getLevelPointsMain() - currentThreshold;

                int newlevelcounter = PreferenceManager.getLevelCounterMain() + 1;
                PreferenceManager.setLevelCounterMain(newlevelcounter);
                // A surplus of 5 or more is not carried over: with 17 points at level 0 the
                // surplus is 7, and the points reset to 1.
                if (rewardPt >= 5) {
                    PreferenceManager.setLevelPointsMain(1);
                } else {
                    PreferenceManager.setLevelPointsMain(rewardPt);
                }

                // The message carries only a what code, and nothing is sent when no handler is
                // set.
                if (Dashboard.uiHandler != null) {
                    Message msgs = new Message();
                    msgs.what = 9925863;
                    Dashboard.uiHandler.sendMessage(msgs);
                }
            }

        }
        return convertView;
    }

    /**
     * Views of one row, found once at inflation and stored as the row's tag; sampleImage and
     * newBackground are looked up but not changed here.
     */
    class QuestViewHolder {
        ImageView sampleImage;
        ImageView newBackground;
        TextView taskName;
        TextView completeText;
        TextView scoreText;
        SeekBar progressBar;
    }


}
