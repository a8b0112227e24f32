/*
 * Wraps one private SharedPreferences file, ginrummyplay, in static getters and setters, each
 * bound to its own key and default. init must run before any other call, because every accessor
 * goes through the static prefs and context it sets; ImmersiveActivity calls it at each screen's
 * start. Setters write with apply, so a getter on the next line already sees the new value while
 * the disk write finishes in the background. To add one to a counter, a caller passes the getter's
 * result plus one to the setter.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/** The app's stored settings, progress and statistics, on SharedPreferences. */
public class PreferenceManager {
	/**
	 * Holds the application context rather than the calling screen, so it can stay in a static
	 * field past any one activity.
	 */
	private static Context context;
	private static SharedPreferences prefs;

	/** Called by every screen at start (ImmersiveActivity). */
	public static void init(Context c) {
		// Compared by reference: later screens of the same process pass the same application
		// context, so the file is opened only once.
		if (context != c.getApplicationContext()) {
			context = c.getApplicationContext();
			prefs = context.getSharedPreferences("ginrummyplay", Context.MODE_PRIVATE);
		}
	}

	/**
	 * Before init, prefs is null and these helpers throw NullPointerException.
	 */
	private static int getInt(String key, int def) { return prefs.getInt(key, def); }
	private static void putInt(String key, int value) { prefs.edit().putInt(key, value).apply(); }
	private static boolean getBool(String key, boolean def) { return prefs.getBoolean(key, def); }
	private static void putBool(String key, boolean value) { prefs.edit().putBoolean(key, value).apply(); }
	private static String getString(String key, String def) { return prefs.getString(key, def); }
	private static void putString(String key, String value) { prefs.edit().putString(key, value).apply(); }

	public static boolean isNetworkConnected() {
		// No connectivity service and no active network both give false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The player's one local id, made and stored on first use. */
	public static String getUid() {
		String uid = getString("uid", null);
		// Only the first call finds nothing and stores a random UUID; later calls return that same
		// text.
		if (uid == null) {
			uid = UUID.randomUUID().toString();
			putString("uid", uid);
		}
		return uid;
	}

	/**
	 * Pixel size of the display at call time; AppConfig.init copies both once into its sizes.
	 */
	public static int getWidthm() { return context.getResources().getDisplayMetrics().widthPixels; }
	public static int getHeightm() { return context.getResources().getDisplayMetrics().heightPixels; }

	// purchase: getAd is the stored purchase, getAdd whether ads show
	public static boolean getAd() { return getBool("ad_purchased", false); }
	public static void setAd(boolean v) { putBool("ad_purchased", v); }
	/**
	 * Ads default to on until setAdd(false) is stored, apart from the ad_purchased flag of getAd.
	 */
	public static boolean getAdd() { return getBool("ads_on", true); }
	public static void setAdd(boolean v) { putBool("ads_on", v); }
	/**
	 * Starts at 0; RoundLostOrDrawnTimer adds one each time it handles a result for more than one
	 * player.
	 */
	public static int getBannerValue() { return getInt("banner_value", 0); }
	public static void setBannerValue(int v) { putInt("banner_value", v); }

	// settings
	public static String getLanguage() { return getString("language", "en"); }
	public static void setLanguage(String v) { putString("language", v); }
	/**
	 * Kept under its own key; setLanguage does not change it, and it does not change the code
	 * getLanguage reads.
	 */
	public static void setLanguageIndex(int v) { putInt("language_index", v); }
	public static boolean getMute() { return getBool("mute", false); }
	public static void setMute(boolean v) { putBool("mute", v); }
	public static boolean getVibrate() { return getBool("vibrate", true); }
	public static void setVibrate(boolean v) { putBool("vibrate", v); }
	public static boolean getNotification() { return getBool("notification", true); }
	public static void setNotification(boolean v) { putBool("notification", v); }
	/**
	 * Holds one of the GameKeys levels 0 to 2; AppConfig.init copies it into gameMode only on its
	 * first run, so a later setGMode leaves that copy as it was.
	 */
	public static int getGMode() { return getInt("g_mode", GameKeys.G_MODE_EASY); }
	public static void setGMode(int v) { putInt("g_mode", v); }
	public static boolean getIsFirstTime() { return getBool("first_time", true); }
	public static void setIsFirstTime(boolean v) { putBool("first_time", v); }
	/**
	 * Target points for gin, straight and oklahoma, each 100 until set.
	 */
	public static int getPointsmGin() { return getInt("points_gin", 100); }
	public static void setPointsmGin(int v) { putInt("points_gin", v); }
	public static int getPointsmStraight() { return getInt("points_straight", 100); }
	public static void setPointsmStraight(int v) { putInt("points_straight", v); }
	public static int getPointsmoklahoma() { return getInt("points_oklahoma", 100); }
	public static void setPointsmoklahoma(int v) { putInt("points_oklahoma", v); }
	/**
	 * True until the rate dialog's rate button stores false.
	 */
	public static boolean getRateUsWinner() { return getBool("rate_us", true); }
	public static void setRateUsWinner(boolean v) { putBool("rate_us", v); }
	public static int getWinCount() { return getInt("win_count", 0); }
	public static void setWinCount(int v) { putInt("win_count", v); }

	// profile
	public static String getUserName() { return getString("user_name", "Guest"); }
	public static void setUserName(String v) { putString("user_name", v); }
	/**
	 * Index into AppConfig's ten avatarImages, so only 0 to 9 pick a picture.
	 */
	public static int getProfilepicIndex() { return getInt("avatar_index", 0); }
	public static void setProfilepicIndex(int v) { putInt("avatar_index", v); }
	/**
	 * avatar_pic defaults to true and is stored apart from pic_path; neither setter changes the
	 * other.
	 */
	public static boolean getAvatarPic() { return getBool("avatar_pic", true); }
	public static void setAvatarPic(boolean v) { putBool("avatar_pic", v); }
	public static String getProfileImagePath() { return getString("pic_path", ""); }
	public static void setProfileImagePath(String v) { putString("pic_path", v); }
	/**
	 * Level and its points both start at 0 and are set independently.
	 */
	public static int getLevelCounterMain() { return getInt("level", 0); }
	public static void setLevelCounterMain(int v) { putInt("level", v); }
	public static int getLevelPointsMain() { return getInt("level_points", 0); }
	public static void setLevelPointsMain(int v) { putInt("level_points", v); }

	// statistics, written by the game
	public static int getQuestKnock() { return getInt("knocks", 0); }
	/**
	 * Stored keys differ from the method names; knocks, gins, big_gins and the like are what the
	 * file holds.
	 */
	public static void setQuestKnock(int v) { putInt("knocks", v); }
	public static int getQuestGin() { return getInt("gins", 0); }
	public static void setQuestGin(int v) { putInt("gins", v); }
	public static int getBigGin() { return getInt("big_gins", 0); }
	public static void setBigGin(int v) { putInt("big_gins", v); }
	public static int getTotalUndercuts() { return getInt("undercuts", 0); }
	public static void setTotalUndercuts(int v) { putInt("undercuts", v); }
	public static int getGinrummyWon() { return getInt("ginrummy_won", 0); }
	public static void setGinrummyWon(int v) { putInt("ginrummy_won", v); }
	public static int getStraightyWon() { return getInt("straight_won", 0); }
	public static void setStraightyWon(int v) { putInt("straight_won", v); }
	public static int getOklahomaWon() { return getInt("oklahoma_won", 0); }
	public static void setOklahomaWon(int v) { putInt("oklahoma_won", v); }
	public static int getTotalWinGames() { return getInt("won_games", 0); }
	public static void setTotalWinGames(int v) { putInt("won_games", v); }
	public static int getTotalLostGames() { return getInt("lost_games", 0); }
	public static void setTotalLostGames(int v) { putInt("lost_games", v); }
	/**
	 * Played and lost counts split by difficulty, matching GameKeys easy, medium and hard;
	 * won_games and lost_games are kept apart and are not sums of these.
	 */
	public static int getTotalPlayedGamesEasy() { return getInt("played_easy", 0); }
	public static void setTotalPlayedGamesEasy(int v) { putInt("played_easy", v); }
	public static int getTotalPlayedGamesMedium() { return getInt("played_medium", 0); }
	public static void setTotalPlayedGamesMedium(int v) { putInt("played_medium", v); }
	public static int getTotalPlayedGamesHard() { return getInt("played_hard", 0); }
	public static void setTotalPlayedGamesHard(int v) { putInt("played_hard", v); }
	public static int getTotalLostGamesEasy() { return getInt("lost_easy", 0); }
	public static void setTotalLostGamesEasy(int v) { putInt("lost_easy", v); }
	public static int getTotalLostGamesMedium() { return getInt("lost_medium", 0); }
	public static void setTotalLostGamesMedium(int v) { putInt("lost_medium", v); }
	public static int getTotalLostGamesHard() { return getInt("lost_hard", 0); }
	public static void setTotalLostGamesHard(int v) { putInt("lost_hard", v); }
	public static int getQuestShare() { return getInt("shares", 0); }
	public static void setQuestShare(int v) { putInt("shares", v); }
	/**
	 * A count under quest_remove_ads, apart from the ad flags.
	 */
	public static int getQuestRemoveAds() { return getInt("quest_remove_ads", 0); }
	public static void setQuestRemoveAds(int v) { putInt("quest_remove_ads", v); }

	// quest rewards claimed, per quest
	public static int getQuestKnockCalimLife() { return getInt("claim_knock", 0); }
	/**
	 * Each claim count is kept apart from the progress it rewards, so claim_knock stays 0 however
	 * many knocks are stored.
	 */
	public static void setQuestKnockCalimLife(int v) { putInt("claim_knock", v); }
	public static int getQuestGinCalimLife() { return getInt("claim_gin", 0); }
	public static void setQuestGinCalimLife(int v) { putInt("claim_gin", v); }
	public static int getQuestBigginCalimLife() { return getInt("claim_biggin", 0); }
	public static void setQuestBigginCalimLife(int v) { putInt("claim_biggin", v); }
	/**
	 * Reads claim_ginrummy, the claimed count, not ginrummy_won, which getGinrummyWon reads; the
	 * straight and oklahoma pairs below work the same way.
	 */
	public static int getQuestGinRummywon() { return getInt("claim_ginrummy", 0); }
	public static void setQuestGinRummywon(int v) { putInt("claim_ginrummy", v); }
	public static int getQuestStraightRummywon() { return getInt("claim_straight", 0); }
	public static void setQuestStraightRummywon(int v) { putInt("claim_straight", v); }
	public static int getQuestOlkahomaRummywon() { return getInt("claim_oklahoma", 0); }
	public static void setQuestOlkahomaRummywon(int v) { putInt("claim_oklahoma", v); }
	public static int getQuestShareCalimLife() { return getInt("claim_share", 0); }
	public static void setQuestShareCalimLife(int v) { putInt("claim_share", v); }
	public static int getQuestRemoveadsCalimLife() { return getInt("claim_removeads", 0); }
	public static void setQuestRemoveadsCalimLife(int v) { putInt("claim_removeads", v); }
}
