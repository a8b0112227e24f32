package utils;

import android.content.Context;

/** The quest screen's loader; the quests themselves are read by QuestLifetimeManager. */
public class QuestLoader {
	public final Context context;

	public QuestLoader(Context context) {
		this.context = context;
	}
}
