/*
 * Each test runs against a backend started when the test instance is created and stopped after the
 * test. JUnit creates a fresh instance for every test method, so each test gets its own server.
 * The tests launch GameActivity through Robolectric and wait for scene changes. Registration is
 * checked two ways: through the "gcmRegistrationComplete" preference and by counting "Gcm"
 * entities on the backend.
 */
package com.alvavel.android.countersball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alvavel.android.countersball.inappstore.InappstoreUtils;
import com.alvavel.android.countersball.managers.SceneManager;
import com.alvavel.android.countersball.scenes.GameScene;
import com.alvavel.android.countersball.scenes.MainMenuScene;
import com.alvavel.android.countersball.scenes.SplashScene;
import com.appspot.alvavel_inappstore.inappstore.model.QueryForm;
import com.appspot.alvavel_inappstore.server.InappstoreServer;
import com.google.android.gms.ads.AdListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start, push registration at the splash and interstitial ads. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    private InappstoreServer server = TestSupport.startBackend();

    @After
    public void stopBackend() {
        // The second test replaces the server field, so the restarted server is the one stopped
        // here.
        server.stop();
    }

    /**
     * Counts backend entities of kind "Gcm" through the same client setup the app uses.
     */
    private int gcmRecords() throws Exception {
        return InappstoreUtils.buildServiceHandler(context).query(new QueryForm().setKind("Gcm")).execute().getItems().size();
    }

    @Test
    public void startShowsTheSplashThenTheMenuAndRegistersOnce() throws Exception {
        final GameActivity first = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertTrue(SceneManager.getInstance().getCurrentScene() instanceof SplashScene);
        assertTrue(first.getEngine().getScene() instanceof SplashScene);
        // Waits until the scene manager has moved to the menu and the engine shows that same
        // scene.
        TestSupport.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof MainMenuScene
                && first.getEngine().getScene() == SceneManager.getInstance().getCurrentScene());
        assertTrue(preferences.getBoolean("gcmRegistrationComplete", false));
        assertEquals(1, gcmRecords());

        GameActivity activity = TestSupport.launchToMenu().get();
        // A second start adds no record, so registration happens once and is not repeated.
        assertEquals(1, gcmRecords());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registrationFailsWhileTheBackendIsDownAndIsTriedAgainAtTheNextStart() throws Exception {
        server.stop();
        TestSupport.launchToMenu();
        // The default is true, so this passes only if a false value was actually stored after the
        // failed registration.
        assertFalse(preferences.getBoolean("gcmRegistrationComplete", true));

        server = TestSupport.startBackend();
        TestSupport.launchToMenu();
        // After restart, the next launch tries registration again, and exactly one record is
        // stored.
        assertTrue(preferences.getBoolean("gcmRegistrationComplete", false));
        assertEquals(1, gcmRecords());
    }

    @Test
    public void interstitialIsShownOnTheWayIntoAGameOnlyWhenAdsAreOn() throws Exception {
        // An array, so the anonymous listener can set the flag.
        final boolean[] closed = new boolean[1];
        AdListener listener = new AdListener() {
            @Override
            public void onAdClosed() {
                closed[0] = true;
            }
        };
        GameActivity activity = TestSupport.launchToMenu().get();
        activity.startSinglePlayerGame();
        // With the default preferences, no ad is shown.
        assertFalse(activity.showInterstitial(listener));

        // commit writes synchronously, so the launch on the next line reads these values.
        preferences.edit().putBoolean("showAd", true).putInt("plays", 11).commit();
        activity = TestSupport.launchToMenu().get();
        activity.startSinglePlayerGame();
        activity.onOptionSelected(TestSupport.options(server));
        TestSupport.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof GameScene);
        final GameActivity shown = activity;
        TestSupport.waitFor(() -> shown.getEngine().getScene() instanceof GameScene);
        // The ad was used up on the way in; the next game loads another.
        assertFalse(activity.showInterstitial(listener));
        activity.startSinglePlayerGame();
        // The second trip into a game shows the ad, and the listener's onAdClosed eventually sets
        // the flag.
        assertTrue(activity.showInterstitial(listener));
        TestSupport.waitFor(() -> closed[0]);
    }
}
