/*
 * Checks GameProgressData's save slots. With nothing saved, both loads give null. An arcade round
 * built from a live classic game comes back with the same words, score and status. Deleting the
 * save, or resetting progress, leaves no game to load.
 */
package org.dratevan.wordtwirl.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import org.dratevan.wordtwirl.game_modes.ClassicGameUI;
import org.dratevan.wordtwirl.game_modes.GameUI;

@RunWith(RobolectricTestRunner.class)
public class GameProgressDataTest {

    @Test
    public void missingAndNullSavesLoadAsNoGame() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(GameProgressData.loadGameClassic(context));
        assertNull(GameProgressData.loadGameArcade(context));

        // Builds a real ClassicGameUI and reads its private gameUI field, because a CurRoundData
        // is made from a GameUI.
        ClassicGameUI activity = Robolectric.buildActivity(ClassicGameUI.class).setup().get();
        GameUI gameUI = ReflectionHelpers.getField(activity, "gameUI");
        CurRoundData round = new CurRoundData(gameUI);
        round.setScore(120);
        round.setGameStatus(GameStatus.PAUSED);
        GameProgressData.saveGameArcade(context, round);
        CurRoundData loaded = GameProgressData.loadGameArcade(context);
        assertEquals(gameUI.getWord().getWords(), loaded.getWord().getWords());
        assertEquals(120, loaded.getScore());
        assertEquals(GameStatus.PAUSED, loaded.getGameStatus());

        GameProgressData.deleteSaveGameArcade(context);
        assertNull(GameProgressData.loadGameArcade(context));
        GameProgressData.resetGameProgress(context);
        // After a reset the classic key holds the text null rather than being absent, yet loading
        // still gives null, so the loader must treat that text as no game.
        assertEquals("null", PreferenceManager.getDefaultSharedPreferences(context).getString("classic_crd", null));
        assertNull(GameProgressData.loadGameClassic(context));
        assertNull(GameProgressData.loadGameArcade(context));
    }
}
