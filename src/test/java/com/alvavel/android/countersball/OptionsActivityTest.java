/*
 * Opens the options screen from the menu, picks 5 goals, turns sound off and hides the guide.
 * Then, for each speed button, it checks the stored preferences and the GameOptions the next Play
 * passes to the "selection" fragment: speed "1", "2" and "3" must give 6, 4 and 2.
 */
package com.alvavel.android.countersball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Options: what the options screen stores is what the next Play hands the option dialog. */
@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

    /**
     * Starts a single-player game, waits for the fragment tagged "selection", and returns the
     * GameOptions stored under "options" in its arguments.
     */
    private static GameOptions play(GameActivity game) throws Exception {
        game.startSinglePlayerGame();
        TestSupport.waitFor(() -> game.getSupportFragmentManager().findFragmentByTag("selection") != null);
        return game.getSupportFragmentManager().findFragmentByTag("selection").getArguments().getParcelable("options");
    }

    @Test
    public void optionsChosenOnTheOptionsScreenReachTheNextGame() throws Exception {
        GameActivity game = TestSupport.launchToMenu().get();
        TestSupport.tapMenu(game, 930);
        // The menu tap must have started OptionsActivity, as the assertion on the next line
        // checks.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(OptionsActivity.class.getName(), intent.getComponent().getClassName());
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, intent).setup().get();

        options.findViewById(R.id.goals_5).performClick();
        // Sound defaults to on and hide-guide to off, so one click each turns sound off and hides
        // the guide.
        options.findViewById(R.id.sound).performClick();
        options.findViewById(R.id.hide_guide).performClick();
        int[] buttons = { R.id.speed_1, R.id.speed_2, R.id.speed_3 };
        int[] seconds = { 6, 4, 2 };
        for (int i = 0; i < buttons.length; i++) {
            options.findViewById(buttons[i]).performClick();
            // The options screen and the game share the default preferences, so what is read here
            // is what the next Play uses.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(options);
            // The speed button clicked at index i stores the tag i + 1 as a string.
            assertEquals(String.valueOf(i + 1), preferences.getString("pref_speed", null));
            assertEquals(5, preferences.getInt("pref_goals", 0));

            // Each pass plays from the same GameActivity, so the speed change must be picked up on
            // every Play, not only at launch.
            GameOptions chosen = play(game);
            assertEquals(seconds[i], chosen.speed);
            assertEquals(5, chosen.scoreToWin);
            assertFalse(chosen.isSoundEnabled);
            assertTrue(chosen.hideGuide);
        }
    }
}
