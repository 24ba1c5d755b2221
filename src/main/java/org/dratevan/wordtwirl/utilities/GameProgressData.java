/*
 * Saves and loads a CurRoundData as a JSON string in the app's default shared preferences, under
 * one key for classic and one for arcade. Saving converts with Gson and commits at once, and
 * loading reads the string and converts it back. Clearing writes the text "null" to a key instead
 * of removing it.
 */
package org.dratevan.wordtwirl.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

public class GameProgressData {
	private GameProgressData(){}
	
	public static void saveGameClassic(Context context, CurRoundData crd) {
	    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = preferences.edit();
	    Gson gson = new Gson();
	    String json = gson.toJson(crd);
	    editor.putString("classic_crd", json);
	    // commit writes synchronously, so the save is stored before the method returns. Its
	    // boolean result is not checked.
	    editor.commit();
	}
	
	public static CurRoundData loadGameClassic(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String json = preferences.getString("classic_crd", null);
		CurRoundData crd = gson.fromJson(json, CurRoundData.class);
		return crd;
	}
	
	public static void saveGameArcade(Context context, CurRoundData crd) {
	    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = preferences.edit();
	    Gson gson = new Gson();
	    String json = gson.toJson(crd);
	    editor.putString("arcade_crd", json);
	    editor.commit();
	}
	
	public static void deleteSaveGameArcade(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putString("arcade_crd", "null");
	    editor.commit();
	}
	
	public static CurRoundData loadGameArcade(Context context){
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String json = preferences.getString("arcade_crd", null);
		CurRoundData crd;
		// A key that was never saved and the "null" marker written by deleteSaveGameArcade or
		// resetGameProgress both mean there is no saved game. Callers then get null instead of a
		// parsed marker.
		if(json != null && !json.equals("null"))
			crd = gson.fromJson(json, CurRoundData.class);
		else
			crd = null;
		return crd;
	}
  
	public static void resetGameProgress(Context context) {
	    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = preferences.edit();
	    // Both modes' saves are cleared in one commit.
	    editor.putString("classic_crd", "null");
	    editor.putString("arcade_crd", "null");
	    editor.commit();
	}

}
