/*
 * Covers the home menu and the screens and app-wide features around it: the launch-count rating
 * prompt, the How To Play pager, the word-list option, the stats page and its reset, and the ad
 * and remove-ads billing flow. Preferences start empty in each test and carry the launch count,
 * stats and saved games between the activities built inside it. answer presses a button on the
 * latest dialog and idles so the handler's effects can be read.
 */
package org.dratevan.wordtwirl.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.startapp.android.publish.StartAppAd;

import org.dratevan.inappbilling.util.IabHelper;
import org.dratevan.wordtwirl.R;
import org.dratevan.wordtwirl.WordTwirl;
import org.dratevan.wordtwirl.game_modes.ClassicGameUI;
import org.dratevan.wordtwirl.game_modes.GameMode;
import org.dratevan.wordtwirl.utilities.GameProgressData;
import org.dratevan.wordtwirl.utilities.GameStatsTracker;
import org.dratevan.wordtwirl.words.Dictionary;
import org.dratevan.wordtwirl.words.WordListSelector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeScreenMenu launch() {
        HomeScreenMenu home = Robolectric.buildActivity(HomeScreenMenu.class).setup().get();
        idle();
        return home;
    }

    private static AlertDialog answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchShowsHelpAndLaterLaunchesAskForARating() {
        HomeScreenMenu home = launch();
        // The first launch is full screen with no action bar, stores a launch count of 1 and opens
        // How To Play.
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(home.getActionBar());
        assertEquals(HowToPlay.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, context.getSharedPreferences("apprater", 0).getLong("launch_count", 0));

        // Launches two to four stay below the threshold of five, so nothing starts and no dialog
        // appears.
        for (int i = 2; i <= 4; i++) {
            home = launch();
            assertNull(shadowOf(home).getNextStartedActivity());
            assertNull(ShadowDialog.getLatestDialog());
        }
        home = launch();
        // The fifth launch asks, and Rate opens the market page for this package.
        answer(AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=org.dratevan.wordtwirl", store.getDataString());

        // Removing the flag makes the sixth launch ask again. After No thanks the seventh shows no
        // new dialog, so the latest dialog is still the declined one, while the count goes on to
        // 7.
        context.getSharedPreferences("apprater", 0).edit().remove("dontshowagain").commit();
        launch();
        AlertDialog dialog = answer(AlertDialog.BUTTON_NEGATIVE);
        launch();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(7, context.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
    }

    @Test
    public void howToPlayShowsFourHelpPagesInOrder() {
        HowToPlay help = Robolectric.buildActivity(HowToPlay.class).setup().get();
        ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
        PagerAdapter adapter = pager.getAdapter();
        assertEquals(4, adapter.getCount());
        int[] pages = {R.drawable.help_1, R.drawable.help_2, R.drawable.help_3, R.drawable.help_4};
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            idle();
            View page = ((Fragment) adapter.instantiateItem(pager, i)).getView();
            // Descends through first children to reach the page's image, whatever layouts wrap it.
            while (!(page instanceof ImageView)) {
                page = ((ViewGroup) page).getChildAt(0);
            }
            assertEquals(pages[i], shadowOf(((ImageView) page).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void optionsChangeTheWordListOnlyWhenConfirmed() {
        ActivityController<ClassicGameUI> classic = Robolectric.buildActivity(ClassicGameUI.class).setup();
        // Building and destroying a classic game leaves saved progress, which the confirmed change
        // must discard.
        classic.pause().stop().destroy();
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        Spinner spinner = (Spinner) options.findViewById(R.id.word_list_spinner);
        assertEquals(2, spinner.getCount());
        // Two lists are offered, and British is the default.
        assertEquals("British", spinner.getSelectedItem());

        spinner.setSelection(1);
        idle();
        // Declining the confirmation puts the spinner back and keeps both the list and the saved
        // game.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("British", WordListSelector.getWordListString(context));
        assertEquals("British", spinner.getSelectedItem());
        assertTrue(GameProgressData.loadGameClassic(context) != null);

        spinner.setSelection(1);
        idle();
        // Confirming stores the new list and drops the saved classic game.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("North American", WordListSelector.getWordListString(context));
        assertEquals("North American", spinner.getSelectedItem());
        assertNull(GameProgressData.loadGameClassic(context));

        // A new game then loads the North American dictionary: "color" is a word and "colour" is
        // not.
        ClassicGameUI round = Robolectric.buildActivity(ClassicGameUI.class).setup().get();
        Dictionary dictionary = ReflectionHelpers.getField(round, "dictionary");
        assertTrue(dictionary.containsWord("color"));
        assertFalse(dictionary.containsWord("colour"));
    }

    @Test
    public void statsShowTheFiguresAndResetClearsThem() {
        StatsPage stats = Robolectric.buildActivity(StatsPage.class).setup().get();
        // With no guesses, accuracy reads NA and the arcade won/played line reads 0/0 (0%).
        assertEquals("NA", text(stats, R.id.guess_accuracy_val));
        assertEquals("0/0 (0%)", text(stats, R.id.arcade_stats_val).split("\n")[2]);

        GameStatsTracker.addToPlayTime(GameMode.CLASSIC, 125500, context);
        GameStatsTracker.addToPlayTime(GameMode.ARCADE, 3700000, context);
        GameStatsTracker.increaseGamesPlayed(GameMode.CLASSIC, context);
        for (int i = 0; i < 3; i++) {
            GameStatsTracker.increaseGamesPlayed(GameMode.ARCADE, context);
        }
        GameStatsTracker.increaseGamesWon(GameMode.ARCADE, context);
        GameStatsTracker.increaseGamesWon(GameMode.ARCADE, context);
        GameStatsTracker.setArcadeRoundStreak(2, context);
        GameStatsTracker.setArcadeHighScore(context, 450);
        GameStatsTracker.increaseTotalGuesses(context, 9);
        GameStatsTracker.increaseTotalCorrectGuesses(context, 7);
        // A value is seeded under arcade_crd so the reset can be seen to overwrite it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("arcade_crd", "{}").commit();

        stats = Robolectric.buildActivity(StatsPage.class).setup().get();
        // Totals add both modes: 125500 + 3700000 = 3825500 ms is 63 min 45.5 s, shown as 63 min,
        // 45 sec with the fraction dropped. Classic alone is 2 min, 5 sec and arcade is 61 min, 40
        // sec.
        assertEquals("63 min, 45 sec\n2 min, 5 sec\n61 min, 40 sec", text(stats, R.id.total_time_val));
        assertEquals("4\n1\n3", text(stats, R.id.total_games_val));
        // The arcade line is high score, streak, then won/played: 2/3 is 66.7%, shown truncated as
        // 66%. Accuracy 7/9 = 77.8% likewise shows 77%.
        assertEquals("450\n2\n2/3 (66%)", text(stats, R.id.arcade_stats_val));
        assertEquals("77%", text(stats, R.id.guess_accuracy_val));

        stats.findViewById(R.id.reset_stats_button).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Reset refreshes the labels at once, without reopening the page.
        assertEquals("0 min, 0 sec\n0 min, 0 sec\n0 min, 0 sec", text(stats, R.id.total_time_val));
        assertEquals("0\n0\n0", text(stats, R.id.total_games_val));
        assertEquals("0\n0\n0/0 (0%)", text(stats, R.id.arcade_stats_val));
        assertEquals("NA", text(stats, R.id.guess_accuracy_val));
        // The key is left holding the text "null" rather than removed.
        assertEquals("null", PreferenceManager.getDefaultSharedPreferences(context).getString("arcade_crd", null));
    }

    /** Records what the app hands to the ad object. */
    static class RecordingAd extends StartAppAd {
        /**
         * Calls are kept in the order the app makes them, for exact list comparison.
         */
        final List<String> calls = new ArrayList<>();

        RecordingAd(Context context) {
            super(context);
        }

        @Override public void onPause() { calls.add("pause"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onBackPressed() { calls.add("back"); }
        @Override public void showAd() { calls.add("show"); }
        @Override public void loadAd() { calls.add("load"); }
    }

    @Test
    public void removeAdsAndTheAdsItTurnsOff() {
        // Only create runs, so the ad can be swapped for a recorder before start and resume.
        // Pressing remove ads this early shows the billing-unavailable message.
        ActivityController<HomeScreenMenu> controller = Robolectric.buildActivity(HomeScreenMenu.class).create();
        HomeScreenMenu home = controller.get();
        home.findViewById(R.id.menu_button_remove_ads).performClick();
        assertEquals("Purchase requires Google Play Store (billing) on your Android.", ShadowToast.getTextOfLatestToast());
        RecordingAd ad = new RecordingAd(home);
        ReflectionHelpers.setField(home, "startAppAd", ad);
        controller.start().resume();
        idle();
        WordTwirl app = (WordTwirl) home.getApplication();
        assertTrue(app.showAds());
        assertTrue(home.findViewById(R.id.remove_ads_layout).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.menu_button_remove_ads).performClick();
        idle();
        // Without a recorded purchase the attempt fails with an error toast, and ads stay on.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing: "));
        assertTrue(app.showAds());
        assertTrue(home.findViewById(R.id.remove_ads_layout).getVisibility() == View.VISIBLE);

        ClassicGameUI classic = Robolectric.buildActivity(ClassicGameUI.class).setup().get();
        RecordingAd roundAd = new RecordingAd(classic);
        ReflectionHelpers.setField(classic, "startAppAd", roundAd);
        classic.findViewById(R.id.giveUpButton).performClick();
        // Giving up a classic round shows an ad and then loads the next one.
        assertEquals(List.of("show", "load"), roundAd.calls);

        controller.pause();
        home.onBackPressed();
        // The home menu forwards resume, pause and back to its ad object, in that order.
        assertEquals(List.of("resume", "pause", "back"), ad.calls);

        // Once the ad-free purchase is recorded, pressing remove ads thanks the player, turns ads
        // off and hides the button's layout. After that, neither the home menu nor the classic
        // round makes any more ad calls.
        IabHelper.recordPurchase(home, "wordtwirl.ad_free");
        home.findViewById(R.id.menu_button_remove_ads).performClick();
        idle();
        assertEquals("Thank you for upgrading!", ShadowToast.getTextOfLatestToast());
        assertFalse(app.showAds());
        assertFalse(home.findViewById(R.id.remove_ads_layout).getVisibility() == View.VISIBLE);
        controller.resume().pause();
        home.onBackPressed();
        classic.findViewById(R.id.nextRoundButton).performClick();
        classic.findViewById(R.id.giveUpButton).performClick();
        assertEquals(List.of("resume", "pause", "back"), ad.calls);
        assertEquals(List.of("show", "load"), roundAd.calls);

        // enableAds only flips the in-memory flag; a fresh launch reads the recorded purchase and
        // turns ads off again.
        app.enableAds();
        HomeScreenMenu paid = launch();
        assertFalse(app.showAds());
        assertFalse(paid.findViewById(R.id.remove_ads_layout).getVisibility() == View.VISIBLE);
    }
}
