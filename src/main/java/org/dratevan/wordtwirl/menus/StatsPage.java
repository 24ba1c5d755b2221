/*
 * Displays saved play statistics and lets the user wipe them. onCreate inflates the layout and
 * fills four text views through refreshStats. Each update method reads counts from
 * GameStatsTracker and writes a multi-line string. The reset button opens a non-cancelable
 * confirmation dialog. On "Yes" it clears progress, stats and the guess total, then calls
 * refreshStats again so the screen shows the cleared values without being reopened.
 */
package org.dratevan.wordtwirl.menus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.dratevan.wordtwirl.R;
import org.dratevan.wordtwirl.game_modes.GameMode;
import org.dratevan.wordtwirl.utilities.GameProgressData;
import org.dratevan.wordtwirl.utilities.GameStatsTracker;

public class StatsPage extends Activity {
	
	/**
	 * Kept as a field because inside the anonymous listeners `this` is the listener, not the
	 * activity that dialogs and trackers need.
	 */
	private Context context = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stats_page);
		refreshStats();
		
		View resetStatsButton = findViewById(R.id.reset_stats_button);
		resetStatsButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			 
		        // set title
		        alertDialogBuilder.setTitle("Reset all statistics and game progress?");
		 
		        // set dialog message
		        alertDialogBuilder.setMessage("Are you sure? It's permanent!");
		        
				alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int id) {
				    	// reset game stats and progress
				    	GameProgressData.resetGameProgress(context);
						GameStatsTracker.resetStats(context);
						GameStatsTracker.resetTotalGuesses(context);
						// Re-reads every value so the views update in place after the reset.
						refreshStats();
				    }
				});
						
				alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int id) {
				        // do nothing
				    }
				});
						
		        // set dialog to not cancelable
	 			alertDialogBuilder.setCancelable(false);
	 				
	 			// display the dialog
	 			alertDialogBuilder.create().show();
			}
		});		
		
	}

	// Auxiliary method to display game stats 
	private void refreshStats() {
		updateTotalTime();
		updateTotalGames();
		updateArcadeStats();
		updateGuessAccuracy();
	}
	
	private void updateArcadeStats() {
		int highScore = GameStatsTracker.getArcadeHighScore(this);
		int maxRoundStreak = GameStatsTracker.getArcadeRoundStreak(this);
		int gamesWon = GameStatsTracker.getGamesWon(GameMode.ARCADE, this);
		int gamesPlayed = GameStatsTracker.getNumberGamesPlayed(GameMode.ARCADE, this);
		// The zero check avoids division by zero. Integer division truncates, so 2 wins of 3 games
		// gives 200/3 = 66, shown as "2/3 (66%)".
		int winPct;
		if (gamesPlayed == 0) {
			winPct = 0;
		} else {
			winPct = (gamesWon * 100) / gamesPlayed;
		}
		String games = gamesWon + "/" + gamesPlayed + " (" + winPct + "%)";
		// Three lines in a fixed order: high score, longest round streak, then wins/played with
		// percentage.
		String output = highScore + "\n" + maxRoundStreak + "\n" + 			games;
		TextView arcadeVal = (TextView)findViewById(R.id.arcade_stats_val);
		arcadeVal.setText(output);
	}
	
	private void updateTotalTime() {
		long totalTimeAll = GameStatsTracker.getTotalPlayTime(this);
		long totalTimeClassic = GameStatsTracker.getPlayTime(GameMode.CLASSIC, this);
		long totalTimeArcade = GameStatsTracker.getPlayTime(GameMode.ARCADE, this);
		// One line each for total, classic and arcade time, the same order that updateTotalGames
		// uses for game counts.
		String gameTime = formatPlayTime(totalTimeAll) + "\n" +
							formatPlayTime(totalTimeClassic) + "\n" +
									formatPlayTime(totalTimeArcade);
		TextView time = (TextView)findViewById(R.id.total_time_val);
		time.setText(gameTime);
	}
	
	private void updateTotalGames() {
		int gamesPlayed = GameStatsTracker.getTotalNumberGamesPlayed(this);
		int gamesClassic = GameStatsTracker.getNumberGamesPlayed(GameMode.CLASSIC, this);
		int gamesArcade = GameStatsTracker.getNumberGamesPlayed(GameMode.ARCADE, this);
		String games = gamesPlayed + "\n" + gamesClassic + "\n" + gamesArcade;
		TextView gamesVal = (TextView)findViewById(R.id.total_games_val);
		gamesVal.setText(games);
	}
	
	private void updateGuessAccuracy() {
		int totalGuesses = GameStatsTracker.getTotalGuesses(context);
		String guessAccuracy = "";
		// With no guesses the accuracy is "NA" instead of a division by zero.
		if (totalGuesses == 0) {
			guessAccuracy = "NA";
		} else {
			int totalCorrectGuesses = GameStatsTracker.getTotalCorrectGuesses(context);
			if (totalCorrectGuesses == 0) {
				guessAccuracy = "0%";
			} else {
				// Float division, then the cast truncates: 7 correct of 9 gives 77.77…, shown as
				// "77%".
				float result = (totalCorrectGuesses / (float)totalGuesses) * 100;
				guessAccuracy = ((int)result) + "%";
			}
		}
		TextView accuracyVal = (TextView)findViewById(R.id.guess_accuracy_val);
		accuracyVal.setText(guessAccuracy);
	}
	
	private String formatPlayTime(long playTime) {
		// Whole minutes, then leftover seconds: 125000 ms gives 2 min and 125 − 120 = 5 sec.
		// Milliseconds below one second are dropped.
		return String.format(Locale.getDefault(), "%d min, %d sec",
			    TimeUnit.MILLISECONDS.toMinutes(playTime),
			    TimeUnit.MILLISECONDS.toSeconds(playTime) - 
			    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(playTime))
			);
	}

}
