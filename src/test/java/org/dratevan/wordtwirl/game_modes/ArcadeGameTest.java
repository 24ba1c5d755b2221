/*
 * Plays arcade mode through Player and checks round flow, scoring, the countdown, pausing, and
 * what survives closing and reopening the activity. Game time moves only when the main looper is
 * idled for a duration, so wait is the clock, and timeLeft reads the private timer by reflection
 * for millisecond checks. Stats and the saved game live in preferences shared by every activity
 * built within one test, which is how a second activity picks up the first one's round.
 */
package org.dratevan.wordtwirl.game_modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.dratevan.wordtwirl.R;
import org.dratevan.wordtwirl.utilities.CountDownTimerPausable;
import org.dratevan.wordtwirl.utilities.GameStatsTracker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ArcadeGameTest {

    private static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static long timeLeft(Player p) {
        return ((CountDownTimerPausable) ReflectionHelpers.getField(p.activity, "countDownTimer")).getRemainingMillis();
    }

    private static int color(Player p, int id) {
        return ((TextView) p.activity.findViewById(id)).getCurrentTextColor();
    }

    private static int seconds(Player p) {
        return Integer.parseInt(p.text(R.id.timeTV).substring("Time: ".length()));
    }

    private static Player open() {
        Player p = new Player(Robolectric.buildActivity(ArcadeGameUI.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        return p;
    }

    @Test
    public void wonRoundLeadsOnAndLostRoundEndsTheGame() {
        Context context = RuntimeEnvironment.getApplication();
        // The high score is set far above anything one test can reach, so the panels show it as
        // the score to beat and no record is announced.
        GameStatsTracker.setArcadeHighScore(context, 100000);
        Player p = open();
        assertEquals("Round: 1", p.text(R.id.roundTV));
        assertEquals("Score: 0", p.text(R.id.scoreTV));
        assertTrue(p.text(R.id.timeTV).matches("Time: (29|30)"));
        assertEquals(Color.GREEN, color(p, R.id.timeTV));
        // Eighteen seconds later the label must read 11 and be red, pinning both the countdown
        // rate and the colour change.
        wait(18);
        assertEquals("Time: 11", p.text(R.id.timeTV));
        assertEquals(Color.RED, color(p, R.id.timeTV));

        int n = p.words().size();
        int score = 0;
        for (int i = 0; i < n; i++) {
            String word = p.words().get(i);
            long before = timeLeft(p);
            p.guess(word);
            score += 10 * word.length();
            assertEquals("Score: " + score, p.text(R.id.scoreTV));
            if (i < n - 1) {
                // No looper idle runs between the two reads, so the difference is only the bonus:
                // one second per letter, except that a six-letter word gives 10 seconds; a
                // five-letter word adds 5000 ms.
                assertEquals(before + 1000 * (word.length() == 6 ? 10 : word.length()), timeLeft(p));
                // The count turns green once at least half the words are found: with n = 10 it is
                // not green after four guesses and is green from the fifth, since 2 * 5 >= 10.
                assertEquals(2 * (i + 1) >= n, color(p, R.id.wordCount) == Color.GREEN);
            }
        }
        assertTrue(p.shown(R.id.roundWon));
        assertEquals("Well Done!\nYou passed this round!\n\nRound 1 : " + n + "/" + n + "\n\nCurrent score : " + score
                + "\n\nScore to beat : 100000", p.text(R.id.roundStats));

        p.click(R.id.nextRoundButton);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Round: 2", p.text(R.id.roundTV));
        assertEquals("Score: " + score, p.text(R.id.scoreTV));
        int m = p.words().size();
        p.guess(p.words().get(0));
        p.guess(p.wrongWord());
        int total = score + 10 * p.words().get(0).length();
        // The round clock is expected to run out within 60 seconds; with fewer than half the words
        // found, the timeout ends the game instead of winning the round.
        wait(60);
        assertTrue(p.shown(R.id.gameOver));
        assertFalse(p.shown(R.id.roundWon));
        assertEquals("Game Over!\n\nRound 2 : 1/" + m + "\n\nGuess Accuracy : 1/2 (50%)\n\nScore : " + total
                + "\n\nScore to beat : 100000", p.text(R.id.gameStats));
        // Word cells have view ids equal to their indexes, and the game-over screen reveals the
        // unfound words.
        assertEquals(p.words().get(m - 1), p.text(m - 1));

        // Both rounds count as games played and only the first as won, and the streak reaches 2.
        // Guesses total n + 1 right out of n + 2: n right in round one, then one right and one
        // wrong in round two.
        assertEquals(2, GameStatsTracker.getNumberGamesPlayed(GameMode.ARCADE, context));
        assertEquals(1, GameStatsTracker.getGamesWon(GameMode.ARCADE, context));
        assertEquals(2, GameStatsTracker.getArcadeRoundStreak(context));
        assertEquals(100000, GameStatsTracker.getArcadeHighScore(context));
        assertEquals(n + 1, GameStatsTracker.getTotalCorrectGuesses(context));
        assertEquals(n + 2, GameStatsTracker.getTotalGuesses(context));
        assertTrue(GameStatsTracker.getPlayTime(GameMode.ARCADE, context) > 0);

        p.click(R.id.newGameButton);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Round: 1", p.text(R.id.roundTV));
        assertEquals("Score: 0", p.text(R.id.scoreTV));
        assertTrue(p.text(R.id.timeTV).matches("Time: (29|30)"));
    }

    @Test
    public void beatingTheHighScoreIsAnnounced() {
        // Each test starts with fresh preferences, so any positive score beats the stored high
        // score and becomes the new score to beat.
        Player p = open();
        String word = p.words().get(0);
        p.guess(word);
        p.click(R.id.pauseButton);
        p.click(R.id.endRoundButton);
        assertTrue(p.text(R.id.gameStats).startsWith("Well Done!\nYou have set a new high score!\n\nRound 1 : 1/"));
        assertTrue(p.text(R.id.gameStats).endsWith("Score : " + 10 * word.length() + "\n\nScore to beat : " + 10 * word.length()));
        assertEquals(10 * word.length(), GameStatsTracker.getArcadeHighScore(p.activity));
    }

    @Test
    public void pauseResumeAndRestore() {
        ActivityController<ArcadeGameUI> first = Robolectric.buildActivity(ArcadeGameUI.class).setup();
        Player p = new Player(first.get());
        wait(5);
        p.click(R.id.pauseButton);
        assertTrue(p.shown(R.id.roundPaused));
        assertFalse(p.shown(R.id.gameControls));
        // Five seconds after a start at 29 or 30 the label shows 24 or 25, and while paused it
        // must not move for ten seconds.
        int paused = seconds(p);
        assertTrue(paused == 24 || paused == 25);
        wait(10);
        assertEquals(paused, seconds(p));
        p.click(R.id.resumeButton);
        assertTrue(p.shown(R.id.gameControls));
        wait(3);
        assertEquals(paused - 3, seconds(p));

        String word = p.words().get(0);
        p.guess(word);
        long left = timeLeft(p);
        // Destroying the activity saves the round; the next activity opens paused with the same
        // round, the score, the found word in cell 0 and the remaining time in whole seconds, for
        // example 27400 ms shown as 27.
        first.pause().stop().destroy();

        Player q = new Player(Robolectric.buildActivity(ArcadeGameUI.class).setup().get());
        assertTrue(q.shown(R.id.roundPaused));
        assertEquals("Round: 1", q.text(R.id.roundTV));
        assertEquals("Score: " + 10 * word.length(), q.text(R.id.scoreTV));
        assertEquals(word, q.text(0));
        assertEquals("Time: " + left / 1000, q.text(R.id.timeTV));
        wait(5);
        assertEquals("Time: " + left / 1000, q.text(R.id.timeTV));
        q.click(R.id.resumeButton);
        wait(2);
        assertEquals("Time: " + (left / 1000 - 2), q.text(R.id.timeTV));
    }

    @Test
    public void roundWonOnTimeoutIsRestoredWithItsScore() {
        ActivityController<ArcadeGameUI> first = Robolectric.buildActivity(ArcadeGameUI.class).setup();
        Player p = new Player(first.get());
        int score = 0;
        // Guesses words while 2 * i < size: five words for a size of 9 or 10, so at least half are
        // found.
        for (int i = 0; 2 * i < p.words().size(); i++) {
            p.guess(p.words().get(i));
            score += 10 * p.words().get(i).length();
        }
        // Running out the clock with at least half the words found wins the round rather than
        // ending the game.
        wait(300);
        assertTrue(p.shown(R.id.roundWon));
        first.pause().stop().destroy();

        Player q = open();
        assertTrue(q.shown(R.id.roundWon));
        // The won round is counted once and not again when the reopened activity restores it.
        assertEquals(1, GameStatsTracker.getNumberGamesPlayed(GameMode.ARCADE, q.activity));
        q.click(R.id.nextRoundButton);
        assertEquals("Round: 2", q.text(R.id.roundTV));
        assertEquals("Score: " + score, q.text(R.id.scoreTV));
    }
}
