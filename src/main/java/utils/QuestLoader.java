package utils;

import android.content.Context;

/** Loads the quests of a screen, from the same list that QuestLifetimeManager reads. */
public class QuestLoader {
	public final QuestLifetimeManager quests;

	public QuestLoader(Context context) {
		quests = new QuestLifetimeManager(context);
	}
}
