/*
 * Exercises GameStatsTracker's stored counters on one application context, step by step, so each
 * step sees the totals the earlier ones left. It pins the rules for zero and negative play time,
 * per-mode and total sums, the arcade streak and high-score setters, and which values resetStats
 * clears and which it keeps.
 */
package org.dratevan.wordtwirl.utilities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.dratevan.wordtwirl.game_modes.GameMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameStatsTrackerTest {

    @Test
    public void statsRules() {
        Context c = RuntimeEnvironment.getApplication();
        GameStatsTracker.addToPlayTime(GameMode.CLASSIC, 0, c);
        GameStatsTracker.addToPlayTime(GameMode.ARCADE, -5, c);
        // Zero and negative durations leave the total at 0, so neither is added.
        assertEquals(0, GameStatsTracker.getTotalPlayTime(c));
        GameStatsTracker.addToPlayTime(GameMode.CLASSIC, 5000, c);
        GameStatsTracker.addToPlayTime(GameMode.CLASSIC, 2000, c);
        GameStatsTracker.addToPlayTime(GameMode.ARCADE, 1000, c);
        // Classic sums to 5000 + 2000 = 7000; arcade's 1000 brings the total to 8000.
        assertEquals(7000, GameStatsTracker.getPlayTime(GameMode.CLASSIC, c));
        assertEquals(1000, GameStatsTracker.getPlayTime(GameMode.ARCADE, c));
        assertEquals(8000, GameStatsTracker.getTotalPlayTime(c));

        GameStatsTracker.increaseGamesPlayed(GameMode.CLASSIC, c);
        GameStatsTracker.increaseGamesPlayed(GameMode.CLASSIC, c);
        GameStatsTracker.increaseGamesPlayed(GameMode.ARCADE, c);
        assertEquals(2, GameStatsTracker.getNumberGamesPlayed(GameMode.CLASSIC, c));
        // The total is the sum over modes: 2 classic + 1 arcade = 3.
        assertEquals(3, GameStatsTracker.getTotalNumberGamesPlayed(c));
        GameStatsTracker.increaseGamesWon(GameMode.ARCADE, c);
        GameStatsTracker.increaseGamesWon(GameMode.CLASSIC, c);
        assertEquals(1, GameStatsTracker.getGamesWon(GameMode.ARCADE, c));
        assertEquals(1, GameStatsTracker.getGamesWon(GameMode.CLASSIC, c));

        GameStatsTracker.setArcadeRoundStreak(3, c);
        GameStatsTracker.setArcadeRoundStreak(0, c);
        // A streak of 0 is not stored over the 3, while the smaller 2 does replace it, so the
        // setter skips zero rather than keeping a maximum.
        assertEquals(3, GameStatsTracker.getArcadeRoundStreak(c));
        GameStatsTracker.setArcadeRoundStreak(2, c);
        assertEquals(2, GameStatsTracker.getArcadeRoundStreak(c));
        GameStatsTracker.setArcadeHighScore(c, 100);
        GameStatsTracker.setArcadeHighScore(c, 50);
        // The high score is overwritten rather than kept as a maximum: 50 replaces 100.
        assertEquals(50, GameStatsTracker.getArcadeHighScore(c));

        GameStatsTracker.increaseTotalGuesses(c, 5);
        GameStatsTracker.increaseTotalCorrectGuesses(c, 3);
        GameStatsTracker.resetStats(c);
        assertEquals(0, GameStatsTracker.getTotalPlayTime(c) + GameStatsTracker.getPlayTime(GameMode.CLASSIC, c)
                + GameStatsTracker.getTotalNumberGamesPlayed(c) + GameStatsTracker.getGamesWon(GameMode.ARCADE, c)
                + GameStatsTracker.getArcadeRoundStreak(c) + GameStatsTracker.getArcadeHighScore(c));
        // resetStats leaves the guess totals alone, so the 5 guesses remain; only
        // resetTotalGuesses clears them, together with the correct guesses.
        assertEquals(5, GameStatsTracker.getTotalGuesses(c));
        GameStatsTracker.resetTotalGuesses(c);
        assertEquals(0, GameStatsTracker.getTotalGuesses(c) + GameStatsTracker.getTotalCorrectGuesses(c));
    }
}
