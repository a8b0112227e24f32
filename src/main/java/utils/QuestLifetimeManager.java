/*
 * Loads a bundled JSON array of quests from the app assets, each found by task_id and holding a
 * task_name and an array_time list of targets. The stored progress for an id picks which entry of
 * that list is the current target, and the stored count for the same id is then measured against
 * that target. isActive and isExpired combine these two stored values with the list length. The
 * constructor parses the JSON first, and every other lookup scans that parsed array. Ids 0 to 7
 * map to PreferenceManager values, and any other id reads as 0.
 */
package utils;

import android.content.Context;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestLifetimeManager {
	public Context context;
	public JSONArray quests;


	/**
	 * If the asset cannot be read or parsed, the exception is only printed and quests is left
	 * unassigned.
	 */
	public QuestLifetimeManager(Context context){
		this.context = context;
		String json = readQuestsJson();
		try {
			quests = new JSONArray(json);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Progress is used as an index into array_time, so it counts how many target steps have
	 * passed.
	 */
	private int getStoredProgress(int id){
		if (id == 0)
			return PreferenceManager.getQuestKnockCalimLife();
		if (id == 1)
			return PreferenceManager.getQuestGinCalimLife();
		if (id == 2)
			return PreferenceManager.getQuestBigginCalimLife();
		if (id == 3)
			return PreferenceManager.getQuestGinRummywon();
		if (id == 4)
			return PreferenceManager.getQuestStraightRummywon();
		if (id == 5)
			return PreferenceManager.getQuestOlkahomaRummywon();
		if (id == 6)
			return PreferenceManager.getQuestShareCalimLife();
		if (id == 7)
			return PreferenceManager.getQuestRemoveadsCalimLife();
		return 0;
	}

	private int getStoredLimit(int id){
		if (id == 0)
			return PreferenceManager.getQuestKnock();
		if (id == 1)
			return PreferenceManager.getQuestGin();
		if (id == 2)
			return PreferenceManager.getBigGin();
		if (id == 3)
			return PreferenceManager.getGinrummyWon();
		if (id == 4)
			return PreferenceManager.getStraightyWon();
		if (id == 5)
			return PreferenceManager.getOklahomaWon();
		if (id == 6)
			return PreferenceManager.getQuestShare();
		if (id == 7)
			return PreferenceManager.getQuestRemoveAds();
		return 0;
	}

	// Stored limit, capped at the current target time
	public int getLimit(int id){
		int limit = getStoredLimit(id);
		int target = getTargetTime(id);
		// Example: a stored count of 12 against a target of 10 gives 10, so the count never
		// exceeds the target.
		return limit>target ? target:limit;
	}
	
	/**
	 * Example: with array_time [5,10,20], progress 1 gives 10, and progress 4 is past the end, so
	 * it clamps to the last entry, 20.
	 */
	public int getTargetTime(int id){
		int prog = getStoredProgress(id);
		
		try {
			JSONObject q = new JSONObject();
			for (int i=0; i<quests.length(); i++){
				if (id == quests.getJSONObject(i).getInt("task_id")){
					q = quests.getJSONObject(i);
					break;
				}
			}
			// If no quest has this task_id, q is still the empty object, so this throws and the
			// method returns 0.
			JSONArray a = q.getJSONArray("array_time");
			
			if (prog < a.length()){
				return a.getInt(prog);
			}
			else{
				return a.getInt(a.length()-1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return 0;
	}
	
	public String getTaskName(int id){
		try {
			JSONObject q = new JSONObject();
			for (int i=0; i<quests.length(); i++){
				if (id == quests.getJSONObject(i).getInt("task_id")){
					q = quests.getJSONObject(i);
					break;
				}
			}
			// An unmatched id also throws here, and the method falls back to an empty string.
			return q.getString("task_name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Only ids 0 to 5 can report expired, and only once progress reaches the length of array_time.
	 */
	public boolean isExpired(int id){
		try {
			JSONObject q = new JSONObject();
			for (int i=0; i<quests.length(); i++){
				if (id == quests.getJSONObject(i).getInt("task_id")){
					q = quests.getJSONObject(i);
					break;
				}
			}
			JSONArray a = q.getJSONArray("array_time");

			int prog = getStoredProgress(id);

			if (id <= 5){
				if (prog >= a.length()){
					return true;
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

	public boolean isActive(int id){
		try {
			JSONObject q = new JSONObject();
			for (int i=0; i<quests.length(); i++){
				if (id == quests.getJSONObject(i).getInt("task_id")){
					q = quests.getJSONObject(i);
					break;
				}
			}
			JSONArray a = q.getJSONArray("array_time");

			int prog = getStoredProgress(id);

			// Ids 0-5 go inactive once progress passes the last entry; id 7 returns here without
			// the limit check.
			if (id <= 5){
				if (prog >= a.length()){
					return false;
				}
			}
			else if (id==7){
				// When getAdd() is true, quest 7 is never active, whatever its progress.
				if (PreferenceManager.getAdd()){
					return false;
				}
				else return prog < a.length();
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		// Ids 0 to 5 that are still in range, id 6 and any id whose lookup threw all reach this
		// point. They are active only when the capped stored count equals the current target.
		int l = getLimit(id);
		int t = getTargetTime(id);

		return l == t;
	}
	
	
	private String readQuestsJson(){
		try {
	        InputStream is = context.getAssets().open("quest_lifetime.json");
	        // The whole asset is read in a single read call, into a buffer sized by available().
	        int size = is.available();
	        byte[] buffer = new byte[size];
	        is.read(buffer);
	        is.close();
	        return new String(buffer, "UTF-8");
	        
	    } catch (Exception ex) {
	        ex.printStackTrace();
	        return null;
	    }
	}
}
