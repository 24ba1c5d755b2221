/*
 * Checks the app's wiring: the application class, the launcher the manifest names, the home menu's
 * text sizing and the screen each menu button starts. Started intents queue on the activity's
 * shadow and are read in order, so the How To Play intent from the first launch is taken off
 * before each click is paired with the next intent.
 */
package org.dratevan.wordtwirl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.dratevan.wordtwirl.game_modes.ArcadeGameUI;
import org.dratevan.wordtwirl.game_modes.ClassicGameUI;
import org.dratevan.wordtwirl.menus.HomeScreenMenu;
import org.dratevan.wordtwirl.menus.HowToPlay;
import org.dratevan.wordtwirl.menus.Options;
import org.dratevan.wordtwirl.menus.StatsPage;
import org.dratevan.wordtwirl.utilities.Metrics;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launchesIntoHomeMenuWhoseButtonsOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WordTwirl);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeScreenMenu.class.getName(), launch.getComponent().getClassName());

        Activity home = Robolectric.buildActivity(HomeScreenMenu.class, launch).setup().get();
        shadowOf(home).getNextStartedActivity(); // the first launch's How To Play
        // The remove-ads label is expected at Metrics.calcTextSize of 4% of the display height;
        // the 0.001 delta absorbs float rounding.
        float textSize = Metrics.calcTextSize(.04f * Metrics.getSize(home.getWindowManager().getDefaultDisplay()).y);
        assertEquals(textSize, ((TextView) home.findViewById(R.id.menu_button_remove_ads)).getTextSize(), 0.001);
        int[] buttons = {R.id.menu_button_arcade, R.id.menu_button_classic, R.id.menu_button_howtoplay,
                R.id.menu_button_options, R.id.menu_button_stats};
        Class<?>[] screens = {ArcadeGameUI.class, ClassicGameUI.class, HowToPlay.class, Options.class, StatsPage.class};
        // buttons and screens are parallel arrays, so adding a menu button means adding its screen
        // at the same index.
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(home.findViewById(buttons[i]).performClick());
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
