package utils;

/** Keys of the game's JSON data and intent extras, and the difficulty levels. */
public final class GameKeys {
	public static final int G_MODE_EASY = 0;
	public static final int G_MODE_MEDIUM = 1;
	public static final int G_MODE_HARD = 2;

	public static final String KEY_DATA = "data";
	public static final String KEY_W = "w";
	public static final String KEY_UI = "ui";
	public static final String KEY_ID = "id";
	public static final String KEY_UID = "uid";
	public static final String KEY_USER_NAME = "user_name";
	public static final String KEY_PP = "pp";
	public static final String KEY_PS = "ps";
	public static final String KEY_POINTS = "points";
	public static final String KEY_KP = "kp";
	public static final String KEY_DP = "dp";
	public static final String KEY_GP = "gp";
	public static final String KEY_QUEST = "quest";

	/** Extras that start a game: points mode (0 gin rummy, 1 straight, 2 oklahoma), target points, players. */
	public static final String KEY_MODE = "mode";
	public static final String KEY_TARGET = "target";
	public static final String KEY_PLAYERS = "players";

	private GameKeys() {}
}
