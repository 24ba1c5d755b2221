/*
 * Plays classic mode through Player: six letter buttons, hidden word cells, entering, clearing,
 * shuffling and giving up, the end-of-round panel, progress kept across activity restarts, and the
 * definition dialog on a word cell. Word cells use their index in getWordsToGuess as view id,
 * which is how text(i) reads them, and the elapsed-time checks rely on idleFor moving the round
 * clock.
 */
package org.dratevan.wordtwirl.game_modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.dratevan.wordtwirl.R;
import org.dratevan.wordtwirl.menus.HomeScreenMenu;
import org.dratevan.wordtwirl.utilities.GameStatsTracker;
import org.dratevan.wordtwirl.utilities.RoundTimer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.dratevan.wordtwirl.utilities") // RoundTimer on Robolectric's clock
public class ClassicGameTest {

    private ActivityController<ClassicGameUI> open() {
        return Robolectric.buildActivity(ClassicGameUI.class).setup();
    }

    @Test
    public void roundFromTheHomeMenu() {
        HomeScreenMenu home = Robolectric.buildActivity(HomeScreenMenu.class).setup().get();
        home.findViewById(R.id.menu_button_classic).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity(); // How To Play on the first launch
        // The second queued intent is the game's, passed on so the game opens exactly as the home
        // menu started it.
        intent = shadowOf(home).getNextStartedActivity();
        Player p = new Player(Robolectric.buildActivity(ClassicGameUI.class, intent).setup().get());

        List<String> words = p.words();
        int n = words.size();
        assertTrue(n >= 8 && n <= 35);
        assertEquals("Guess the words...", p.text(R.id.guessWordsTitle));
        assertEquals("0/" + n, p.text(R.id.wordCount));
        for (int i = 0; i < n; i++) {
            // An unfound word shows one ? per letter, so "cat" shows "???".
            assertEquals(words.get(i).replaceAll(".", "?"), p.text(i));
        }
        assertEquals(6, p.gameUI().getWord().getBaseWord().length());
        for (int i = 0; i < 6; i++) {
            // Button i shows the drawable named after its lower-case letter plus "_btn", so letter
            // A maps to a_btn.
            String letter = p.gameUI().getWord().getLetters().get(i).toString().toLowerCase();
            ImageView button = (ImageView) p.activity.findViewById(Player.LETTER_BUTTONS[i]);
            assertEquals(p.activity.getResources().getIdentifier(letter + "_btn", "drawable", p.activity.getPackageName()),
                    shadowOf(button.getDrawable()).getCreatedFromResId());
        }

        String right = words.get(0);
        p.type(right);
        assertEquals(right, p.text(R.id.inputTextView));
        p.click(R.id.enterButton);
        assertEquals(right, p.text(0));
        // After a find, the count reads found/total with the rounded percentage: for n = 12, 100 /
        // 12 = 8.33 gives "1/12 (8%)"; before any find there is no percentage.
        assertEquals("1/" + n + " (" + Math.round(100f / n) + "%)", p.text(R.id.wordCount));
        assertEquals("", p.text(R.id.inputTextView));

        // A wrong word still clears the input and counts as a guess, leaving two guesses with one
        // right.
        p.guess(p.wrongWord());
        assertEquals("", p.text(R.id.inputTextView));
        assertEquals(words.get(1).replaceAll(".", "?"), p.text(1));
        assertEquals("1/" + n + " (" + Math.round(100f / n) + "%)", p.text(R.id.wordCount));
        assertEquals(2, p.gameUI().getTotalGuesses());

        p.type(words.get(1).substring(0, 2));
        // Pressed letters hide their buttons, so after two letters not all six are shown until
        // Clear brings them back.
        assertFalse(p.shown(R.id.button1) && p.shown(R.id.button2) && p.shown(R.id.button3)
                && p.shown(R.id.button4) && p.shown(R.id.button5) && p.shown(R.id.button6));
        p.click(R.id.clearButton);
        assertEquals("", p.text(R.id.inputTextView));
        for (int id : Player.LETTER_BUTTONS) {
            assertTrue(p.shown(id));
        }

        float x = p.activity.findViewById(R.id.button1).getX();
        // A shuffle can leave button1 where it was, so this retries up to five times, idling a
        // second each time for the move to finish, and stops once the position changes.
        for (int i = 0; i < 5 && x == p.activity.findViewById(R.id.button1).getX(); i++) {
            p.click(R.id.shuffleButton);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(x != p.activity.findViewById(R.id.button1).getX());

        p.click(R.id.giveUpButton);
        for (int i = 0; i < n; i++) {
            assertEquals(words.get(i), p.text(i));
            // Giving up reveals every word and colours the missed ones red; only the found word at
            // index 0 keeps another colour.
            assertEquals(i == 0, ((TextView) p.activity.findViewById(i)).getCurrentTextColor() != Color.RED);
        }
        assertTrue(p.shown(R.id.roundMenu));
        assertEquals("You guessed 1 / " + n + " words\n\nGuess Accuracy : 1/2 (50%)\n", p.text(R.id.roundStats));
        assertEquals(2, GameStatsTracker.getTotalGuesses(p.activity));
        assertEquals(1, GameStatsTracker.getTotalCorrectGuesses(p.activity));
        // Giving up ends the round: one classic game is played and the round's two guesses reach
        // the stored totals.
        assertEquals(1, GameStatsTracker.getNumberGamesPlayed(GameMode.CLASSIC, p.activity));

        p.click(R.id.nextRoundButton);
        // Next round starts a new word list, with the count back to 0/size and the panel hidden.
        assertEquals("0/" + p.words().size(), p.text(R.id.wordCount));
        assertEquals(p.words().get(0).replaceAll(".", "?"), p.text(0));
        assertFalse(p.shown(R.id.roundMenu));
    }

    @Test
    public void leavingAndReopeningKeepsTheRound() {
        ActivityController<ClassicGameUI> first = open();
        Player p = new Player(first.get());
        int n = p.words().size();
        p.guess(p.words().get(0));
        p.guess(p.wrongWord());
        List<Character> letters = new ArrayList<>(p.gameUI().getWord().getLetters());
        // Five seconds pass before the activity is destroyed. The reopened one restores the
        // letters in their shuffled order, the found cell, the guess count and an elapsed time of
        // 5000 to 5999 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        first.pause().stop().destroy();

        ActivityController<ClassicGameUI> second = open();
        Player q = new Player(second.get());
        assertEquals(letters, q.gameUI().getWord().getLetters());
        assertEquals(q.words().get(0), q.text(0));
        assertEquals(q.words().get(1).replaceAll(".", "?"), q.text(1));
        assertEquals(p.text(R.id.wordCount), q.text(R.id.wordCount));
        assertEquals(2, q.gameUI().getTotalGuesses());
        long time = ((RoundTimer) ReflectionHelpers.getField(q.activity, "roundTimer")).getElapsedTime();
        assertTrue(time >= 5000 && time < 6000);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (String word : q.words().subList(1, n)) {
            q.guess(word);
        }
        // Accuracy uses integer division here: with n = 10 the round ends at 10/11, shown as 90%,
        // because the one wrong guess also counts.
        String panel = "Well Done!\nYou guessed all " + n + " words!\n\nGuess Accuracy : " + n + "/" + (n + 1)
                + " (" + (n * 100 / (n + 1)) + "%)\n";
        assertEquals(panel, q.text(R.id.roundStats));
        time = GameStatsTracker.getPlayTime(GameMode.CLASSIC, q.activity);
        // Play time adds the 5 s before the restart and the 2 s after it, so it falls between 7000
        // and 7999 ms.
        assertTrue(time >= 7000 && time < 8000);
        second.pause().stop().destroy();

        Player r = new Player(open().get());
        // A third opening restores the finished panel without counting the game again. The timer
        // stays at the recorded play time, so it stopped when the round ended.
        assertTrue(r.shown(R.id.roundMenu));
        assertEquals(panel, r.text(R.id.roundStats));
        assertEquals(1, GameStatsTracker.getNumberGamesPlayed(GameMode.CLASSIC, r.activity));
        assertEquals(n + 1, GameStatsTracker.getTotalGuesses(r.activity));
        assertEquals(time, ((RoundTimer) ReflectionHelpers.getField(r.activity, "roundTimer")).getElapsedTime());
    }

    @Test
    public void touchingAWordOffersItsDefinition() {
        Player p = new Player(open().get());
        String word = p.words().get(0);
        p.guess(word);

        touch(p, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt uses the lower-case word, and answering No starts nothing.
        assertEquals("Search definition of " + word.toLowerCase() + "?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(p.activity).getNextStartedActivity());

        p.click(R.id.giveUpButton);
        String unfound = p.words().get(1);
        touch(p, 1);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Search definition of " + unfound.toLowerCase() + "?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(p.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // After giving up, an unfound word is also searchable, and Yes opens a view intent on the
        // definition URL with the word as stored.
        assertEquals("http://www.wordplays.com/definition/" + unfound, browser.getDataString());
    }

    private static void touch(Player p, int cell) {
        // A bare ACTION_DOWN at 0,0 is enough to fire the cell's touch handling; idling lets the
        // dialog appear.
        p.activity.findViewById(cell).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
