/*
 * Drives a game activity the way a player would and reads its private gameUI field by reflection
 * for the letters and the words to guess. type and guess press letter buttons, and click idles the
 * main looper so posted work is done before the next read. text and shown read views by id, word
 * cells included.
 */
package org.dratevan.wordtwirl.game_modes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.dratevan.wordtwirl.R;
import org.robolectric.util.ReflectionHelpers;

/** Plays a game screen as a player does: touches letter buttons and presses the controls. */
class Player {
    /**
     * Button i shows letter i of getLetters, which type relies on.
     */
    static final int[] LETTER_BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6};

    final Activity activity;

    Player(Activity activity) {
        this.activity = activity;
    }

    GameUI gameUI() {
        return ReflectionHelpers.getField(activity, "gameUI");
    }

    List<String> words() {
        return gameUI().getWordsToGuess();
    }

    /** Touches, for each letter of word, a shown button that holds it. */
    void type(String word) {
        List<Character> letters = gameUI().getWord().getLetters();
        for (char c : word.toCharArray()) {
            for (int i = 0; i < 6; i++) {
                View button = activity.findViewById(LETTER_BUTTONS[i]);
                // Takes the first visible button holding the letter. A pressed button is hidden,
                // so a repeated letter moves on to its next copy, and a letter with no visible
                // button is skipped.
                if (letters.get(i) == c && button.getVisibility() == View.VISIBLE) {
                    button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                    break;
                }
            }
        }
    }

    void guess(String word) {
        type(word);
        click(R.id.enterButton);
    }

    /** Three of the round's letters that are not one of its words. */
    String wrongWord() {
        List<Character> l = gameUI().getWord().getLetters();
        for (int i = 0; ; i++) {
            // Candidates use letters i%6, (i+1)%6 and (i/6+2)%6: i = 0 tries letters 0, 1, 2 and i
            // = 6 tries 0, 1, 3. A candidate is rejected if it is a round word or reuses a letter
            // position.
            String w = "" + l.get(i % 6) + l.get((i + 1) % 6) + l.get((i / 6 + 2) % 6);
            if (!words().contains(w) && (i / 6 + 2) % 6 != i % 6 && (i / 6 + 2) % 6 != (i + 1) % 6) {
                return w;
            }
        }
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
