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

/**
 * Lists the quests in a single-column grid. The close button finishes the activity.
 */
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
		gridHeight = settings.screenWidth;
		gridWidth = settings.screenHeight;
		initViews();
		// Defaults to false when the intent has no such extra.
		openedFromMenu = getIntent().getBooleanExtra (GameKeys.KEY_QUEST, false);
		loadQuests();
		
	}
	
	private void initViews() {
		questGrid = (GridView) findViewById (R.id.questdata);
		closeButton = (Button) findViewById (R.id.close);
		closeButton.setOnClickListener (this);
	}
	
	
	/*
	 * function to load the quesdt data and have adapter ready to show
	 */
	private void loadQuests() {
		
		// Every array is sized to the quest count, so the adapter gets entries that line up by
		// index. questId holds each quest's reward: its current target.
		long[] questId = new long[achievementData.quests.length()];
		int[] challengeIds = new int[achievementData.quests.length()];
		String[] questList = new String[achievementData.quests.length()];
		int[] winningPoint = new int[achievementData.quests.length()];
		int[] targetDataChecks = new int[achievementData.quests.length()];
		boolean[] isLocked = new boolean[achievementData.quests.length()];
		boolean[] isClaimed = new boolean[achievementData.quests.length()];
		
		for (int i = 0; i < achievementData.quests.length(); i++) {
			questList[i] = achievementData.getTaskName (i);
			// The challenge id is simply the list index.
			challengeIds[i] = i;
			winningPoint[i] = achievementData.getLimit (i);
			targetDataChecks[i] = achievementData.getTargetTime (i);
			questId[i] = targetDataChecks[i];
			isLocked[i] = achievementData.isActive (i);
			isClaimed[i] = achievementData.isExpired (i);
		}
		
		questAdapter = new QuestAdapter (questId, questList, challengeIds, winningPoint, targetDataChecks, isLocked, this, isClaimed);
		questAdapter.notifyDataSetChanged();
		questGrid.setNumColumns (1);
		questGrid.setAdapter (questAdapter);
		
	}
	
	
	@Override
	public void onClick (View v) {
		if (v == closeButton) {
			soundManager.playButtonClick();
			finish();
		}
	}
}
