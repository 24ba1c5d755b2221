/*
 * Keeps lifetime statistics as int and long entries in the default shared preferences: play time
 * per mode and overall, games played and won, the arcade round streak and high score, and guess
 * totals. Each update reads the current value, changes it and writes it back with an immediate
 * commit. The mode-based methods pick the key with a switch on GameMode.
 */
package org.dratevan.wordtwirl.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.dratevan.wordtwirl.game_modes.GameMode;

public class GameStatsTracker {
	private GameStatsTracker(){}
	
	/**
	 * Runs each listed reset in turn. The guess totals are cleared only by resetTotalGuesses.
	 */
	public static void resetStats(Context context){
		resetPlayTime(context);
		resetGamesPlayed(context);
		resetArcadeRoundStreak(context);
		resetGamesWon(context);
		resetArcadeHighScore(context);
	}	
	
	/**
	 * Writes longs, the type the getters read. Storing an int under these keys would make getLong
	 * throw ClassCastException.
	 */
	public static void resetPlayTime(Context context) {
		saveLong("arcade_play_time", 0,context);
		saveLong("classic_play_time",0,context);
		saveLong("total_play_time", 0, context);
  }
	
	public static void addToPlayTime(GameMode mode, long time, Context context){
		// Zero or negative time is ignored. Otherwise both totals grow: classic at 5000 plus 1200
		// stores 6200, and total_play_time also rises by 1200.
		if(time>0){
			long totalTime = getPlayTime(mode, context);
			totalTime += time;
			// A mode other than CLASSIC or ARCADE writes no per-mode value, but the time still
			// reaches the overall total below.
			switch(mode){
			case CLASSIC:
				saveLong("classic_play_time", totalTime ,context);
				break;
			case ARCADE:
				saveLong("arcade_play_time", totalTime ,context);
				break;
			}
			addToTotalPlayTime(time,context);
		}
	}

	public static long getPlayTime(GameMode mode, Context context) {
		long playTime=0;
		switch(mode){
		case CLASSIC:
			playTime = loadLong("classic_play_time", 0,context);
			break;
		case ARCADE:
			playTime = loadLong("arcade_play_time", 0,context);
			break;
		}
		
		return playTime;
	}
	
	public static void addToTotalPlayTime(long time, Context context){
		// Repeats the positive-time check so that direct callers also cannot lower the total.
		if(time>0){
			long totalTime = getTotalPlayTime(context);
			totalTime += time;
			
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("total_play_time", totalTime);
			editor.commit();
		}
	}
	
	public static long getTotalPlayTime(Context context){
		return loadLong("total_play_time",0,context);
	}
	
	public static void resetGamesPlayed(Context context){
		saveInt("classic_num_games", 0, context);
		saveInt("arcade_num_games", 0, context);
	}

	public static void increaseGamesPlayed(GameMode mode, Context context) {
		// Reads the count through getNumberGamesPlayed, so an unset key starts from 0 and becomes
		// 1.
		int gamesPlayed = getNumberGamesPlayed(mode, context);
		++gamesPlayed;

		switch(mode){
		case CLASSIC:
			saveInt("classic_num_games", gamesPlayed, context);
			break;
		case ARCADE:
			saveInt("arcade_num_games", gamesPlayed, context);
			break;
		}
	}
	
	public static int getNumberGamesPlayed(GameMode mode, Context context) {
		int returnVal=0;
		switch(mode){
		case CLASSIC:
			returnVal = loadInt("classic_num_games", 0, context);
			break;
		case ARCADE:
			returnVal = loadInt("arcade_num_games", 0, context);
			break;
		}
		return returnVal;
	}
	
	/**
	 * Sums only the ARCADE and CLASSIC counts.
	 */
	public static int getTotalNumberGamesPlayed(Context context){
		int returnVal=0;
		returnVal+=getNumberGamesPlayed(GameMode.ARCADE,context);
		returnVal+=getNumberGamesPlayed(GameMode.CLASSIC,context);
		return returnVal;
	}

	public static void resetArcadeRoundStreak(Context context) {
		saveInt("arcade_round_streak", 0, context);
	}

	public static int getArcadeRoundStreak(Context context) {
		return loadInt("arcade_round_streak", 0, context);
	}
	
	public static void setArcadeRoundStreak(int streak, Context context){
		// Only a positive streak is stored, and it replaces the stored value whether it is larger
		// or not. Clearing the streak to 0 needs resetArcadeRoundStreak.
		if(streak > 0)
			saveInt("arcade_round_streak", streak, context);
	}

	public static void resetGamesWon(Context context) {
		saveInt("arcade_games_won", 0, context);
	}
	
	/**
	 * Reads the mode's own key, the one increaseGamesWon writes.
	 */
	public static int getGamesWon(GameMode mode, Context context) {
		int returnVal=0;
		switch(mode){
			case CLASSIC:
				returnVal = loadInt("classic_games_won", 0, context);
				break;
			case ARCADE:
				returnVal = loadInt("arcade_games_won", 0, context);
				break;
		}
		return returnVal;
	}
	
	public static void increaseGamesWon(GameMode mode, Context context){
		// Reads through getGamesWon, so a mode with no key yet counts from 0.
		int total = GameStatsTracker.getGamesWon(mode, context);
		++total;
		switch(mode){
			case CLASSIC:
				saveInt("classic_games_won", total , context);
				break;
			case ARCADE:
				saveInt("arcade_games_won", total, context);
				break;
		}
	}

	public static void resetArcadeHighScore(Context context) {
		saveInt("arcade_highscore", 0, context);
	}

	public static int getArcadeHighScore(Context context) {
		return loadInt("arcade_highscore", 0, context);
	}
	
	/**
	 * Stores the score as given with no comparison, so the caller must check it against
	 * getArcadeHighScore.
	 */
	public static void setArcadeHighScore(Context context, int score) {
		saveInt("arcade_highscore",score, context);
	}

	
	public static int getTotalGuesses(Context context) {
		return loadInt("total_guesses", 0, context);
	}
	
	/**
	 * Clears both the total and the correct guess counters, each in its own commit.
	 */
	public static void resetTotalGuesses(Context context) {
		saveInt("total_guesses", 0, context);
		saveInt("total_correct_guesses",0, context);
	}
	
	public static void increaseTotalGuesses(Context context, int count) {
		int totalGuesses = getTotalGuesses(context);
		// count is added as given, so a negative count lowers the stored total.
		totalGuesses += count;
		saveInt("total_guesses", totalGuesses, context);
	}

	public static int getTotalCorrectGuesses(Context context) {
		return loadInt("total_correct_guesses", 0, context);
	}
	
	public static void increaseTotalCorrectGuesses(Context context, int count) {
		int totalCorrectGuesses = getTotalCorrectGuesses(context);
		totalCorrectGuesses += count;
		saveInt("total_correct_guesses", totalCorrectGuesses, context);
	}

	private static void saveInt(String id, int value, Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(id, value);
		// commit writes to storage before returning. Its boolean result is ignored.
		editor.commit();  
	}
	
	private static void saveLong(String id, long value, Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(id, value);
		editor.commit();  
	}
	
	/**
	 * Public, unlike the other helpers. Returns defaultValue when the key was never written.
	 */
	public static int loadInt(String id, int defaultValue, Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    return preferences.getInt(id, defaultValue);
	}
	
	private static long loadLong(String id, long defaultValue, Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    return preferences.getLong(id, defaultValue);
	}
}
