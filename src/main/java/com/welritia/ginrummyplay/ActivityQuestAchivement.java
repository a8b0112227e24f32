/*
 * Shows the lifetime quest list in a single-column grid and closes when the close button is
 * tapped. onCreate loads the layout, gets the shared sound and config instances, creates the quest
 * helpers and binds the views. loadQuests then reads every quest from QuestLifetimeManager into
 * parallel arrays that feed QuestAdapter. initViews must run before loadQuests, because loadQuests
 * sets the adapter on questGrid.
 */
package com.welritia.ginrummyplay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import adapters.QuestAdapter;

import utils.AppConfig;
import utils.GameKeys;
import utils.ImmersiveActivity;
import utils.QuestLifetimeManager;
import utils.QuestLoader;

public class ActivityQuestAchivement extends ImmersiveActivity implements View.OnClickListener {
	GridView questGrid;
	QuestAdapter questAdapter;
	int gridWidth, gridHeight;
	QuestLoader questData;
	QuestLifetimeManager achievementData;
	Button closeButton;
	boolean openedFromMenu;
	AppConfig settings;
	SoundManager soundManager;
	
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.questdiadlog);
		soundManager = SoundManager.getInstance (getApplication());
		settings = AppConfig.getInstance();
		questData = new QuestLoader (this);
		achievementData = new QuestLifetimeManager (this);
		gridWidth = settings.screenWidth;
		gridHeight = settings.screenHeight;
		initViews();
		// Defaults to false when the launching intent carries no KEY_QUEST extra.
		openedFromMenu = getIntent().getBooleanExtra (GameKeys.KEY_QUEST, false);
		loadQuests();
		
	}
	
	private void initViews() {
		questGrid = findViewById (R.id.questdata);
		closeButton = findViewById (R.id.close);
		closeButton.setOnClickListener (this);
	}
	
	
	/*
	 * function to load the quest data and have adapter ready to show
	 */
	private void loadQuests() {
		
		// Every array is sized to the quest count, so the adapter gets entries that line up by
		// index. rewards holds each quest's reward: its current target.
		long[] rewards = new long[achievementData.quests.length()];
		int[] challengeIds = new int[achievementData.quests.length()];
		String[] titles = new String[achievementData.quests.length()];
		int[] progress = new int[achievementData.quests.length()];
		int[] targets = new int[achievementData.quests.length()];
		boolean[] completed = new boolean[achievementData.quests.length()];
		boolean[] claimed = new boolean[achievementData.quests.length()];
		
		// Index i serves as both the quest's position and its challenge id. Progress comes from
		// getLimit, completion from isActive, and the claimed flag from isExpired.
		for (int i = 0; i < achievementData.quests.length(); i++) {
			titles[i] = achievementData.getTaskName (i);
			challengeIds[i] = i;
			progress[i] = achievementData.getLimit (i);
			targets[i] = achievementData.getTargetTime (i);
			rewards[i] = targets[i];
			completed[i] = achievementData.isActive (i);
			claimed[i] = achievementData.isExpired (i);
		}
		
		// Arguments are positional and must match QuestAdapter's order: the context comes before
		// the claimed array, which is passed last.
		questAdapter = new QuestAdapter (rewards, titles, challengeIds, progress, targets, completed, this, claimed);
		questAdapter.notifyDataSetChanged();
		questGrid.setNumColumns (1);
		questGrid.setAdapter (questAdapter);
		
	}
	
	
	@Override
	public void onClick (View v) {
		// The check compares by reference, so only the bound close button closes the screen.
		if (v == closeButton) {
			soundManager.playButtonClick();
			finish();
		}
	}
}
