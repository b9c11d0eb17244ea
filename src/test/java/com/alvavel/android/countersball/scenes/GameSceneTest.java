/*
 * Plays GameScene through GameActivity under Robolectric, with a local backend started per test
 * serving the counter images. Matches start either from the menu's character selection or from
 * onOptionSelected with TestSupport.options. Each waits until the scene manager's current scene is
 * also the engine's scene, then for the guide dialog's positive answer, which sets mUpdateStarted.
 * Time advances only through TestSupport.play, so turn changes, computer moves, scoring and resets
 * are checked at exact clock offsets. Bodies are read from the scene's physics world by their
 * user-data names.
 */
package com.alvavel.android.countersball.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.alvavel.android.countersball.GameActivity;
import com.alvavel.android.countersball.GameOptions;
import com.alvavel.android.countersball.Provider;
import com.alvavel.android.countersball.R;
import com.alvavel.android.countersball.TestSupport;
import com.alvavel.android.countersball.dialogs.GameOptionDialog;
import com.alvavel.android.countersball.managers.SceneManager;
import com.appspot.alvavel_inappstore.server.InappstoreServer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.Iterator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Play from the menu, a match, pause and back in a game. */
@RunWith(RobolectricTestRunner.class)
public class GameSceneTest {
    private final InappstoreServer server = TestSupport.startBackend();
    private ActivityController<GameActivity> controller;

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * True only once the manager's current scene is a GameScene and the engine actually shows it;
     * checking the manager alone could pass before the engine has switched.
     */
    private boolean gameSceneShown() {
        return SceneManager.getInstance().getCurrentScene() instanceof GameScene
                && controller.get().getEngine().getScene() == SceneManager.getInstance().getCurrentScene();
    }

    /** Shows a GameScene as the option dialog does and starts it from the guide. */
    private GameScene startMatch(GameOptions options) throws Exception {
        controller = TestSupport.launchToMenu();
        controller.get().onOptionSelected(options);
        TestSupport.waitFor(this::gameSceneShown);
        GameScene scene = (GameScene) SceneManager.getInstance().getCurrentScene();
        // Until the guide dialog is answered the scene does not update, so no turn clock runs yet.
        assertFalse(scene.mUpdateStarted);
        TestSupport.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(scene.mUpdateStarted);
        return scene;
    }

    /**
     * Finds a body by the name stored as its user data, failing with that name when no body has
     * it.
     */
    private static Body body(GameScene scene, String name) {
        Iterator<Body> bodies = scene.mPhysicsWorld.getBodies();
        while (bodies.hasNext()) {
            Body body = bodies.next();
            if (name.equals(body.getUserData())) {
                return body;
            }
        }
        throw new AssertionError(name);
    }

    /** Taps Play on the menu and waits for the character selection. */
    private GameOptionDialog openSelection() throws Exception {
        TestSupport.tapMenu(controller.get(), 1330);
        // The dialog is added under the tag "selection", and the tap takes effect on later looper
        // runs, hence the wait.
        TestSupport.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("selection") != null);
        return (GameOptionDialog) controller.get().getSupportFragmentManager().findFragmentByTag("selection");
    }

    /** The icon of a page of the option dialog's pager whose image has loaded. */
    private View loadedPage(GameOptionDialog dialog, int pager, String url) throws Exception {
        // A one-element array lets the lambda hand the found view back out.
        final View[] icon = new View[1];
        TestSupport.waitFor(() -> {
            for (Fragment page : dialog.getChildFragmentManager().getFragments()) {
                Bundle args = page.getArguments();
                // Pages carry their pager number and image URL as arguments. An icon tagged
                // "loaded" has its image in place, so a click on it acts on a real choice.
                if (page.getView() != null && args.getInt("mPagerNumber") == pager && url.equals(args.getString("url"))
                        && "loaded".equals(page.getView().findViewById(R.id.icon).getTag())) {
                    icon[0] = page.getView().findViewById(R.id.icon);
                    return true;
                }
            }
            return false;
        });
        return icon[0];
    }

    @Test
    public void playListsTheCharactersAndStartsAMatchWithTheTwoPicked() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String blue = server.getFileUrl("blue.png");
        String red = server.getFileUrl("red.png");
        ContentValues values = new ContentValues();
        // The update without a selection gives every seeded character the red image. The values
        // then gain the id "zz-blue" and the blue image and are inserted as a fifth character.
        values.put(Provider.CHARACTER_URL, red);
        resolver.update(Provider.CONTENT_URI, values, null, null);
        values.put(Provider.CHARACTER_ID, "zz-blue");
        values.put(Provider.CHARACTER_URL, blue);
        resolver.insert(Provider.CONTENT_URI, values);

        controller = TestSupport.launchToMenu();
        GameOptionDialog dialog = openSelection();
        View first = loadedPage(dialog, 1, blue);
        // Five pages: the four seeded characters plus the inserted one.
        assertEquals(5, ((ViewPager) dialog.getView().findViewById(R.id.pager1)).getAdapter().getCount());

        // Back on the selection asks for confirmation. The negative answer keeps it open, and the
        // positive one closes it and removes the fragment.
        dialog.getDialog().onBackPressed();
        TestSupport.answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(dialog.getDialog().isShowing());
        dialog.getDialog().onBackPressed();
        TestSupport.answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isAdded());
        // With only the menu showing, back finishes the activity.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());

        dialog = openSelection();
        // The selection is restored when the activity is made anew, as on a rotation.
        controller.recreate();
        TestSupport.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof MainMenuScene);
        dialog = (GameOptionDialog) controller.get().getSupportFragmentManager().findFragmentByTag("selection");
        first = loadedPage(dialog, 1, blue);
        // Picking a page on the first pager marks it ready; picking one on the second pager then
        // starts the match with both choices.
        first.performClick();
        assertEquals(View.VISIBLE, ((View) first.getParent()).findViewById(R.id.ready).getVisibility());
        loadedPage(dialog, 2, red).performClick();
        TestSupport.waitFor(this::gameSceneShown);
        GameOptions options = ((GameScene) SceneManager.getInstance().getCurrentScene()).getOptions();
        assertEquals(blue, options.playerOneTexture);
        assertEquals(red, options.playerTwoTexture);
        assertEquals(2, options.speed);
        assertEquals(3, options.scoreToWin);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void turnsAlternateAndTheComputerMovesOnItsTurn() throws Exception {
        GameOptions options = TestSupport.options(server);
        // Over 10 characters, of which only 6 are not spaces.
        options.playerOneName = "A B C D E F";
        GameScene scene = startMatch(options);
        assertEquals(1, scene.mCurrentTurn);
        // With speed 2 a turn lasts 2 s: at 1.9 s player one still has the turn, and by 2.1 s it
        // has passed to player two.
        TestSupport.play(1.9);
        assertEquals(1, scene.mCurrentTurn);
        TestSupport.play(0.2);
        assertEquals(2, scene.mCurrentTurn);
        TestSupport.play(0.3);
        float speed = 0;
        // Sums the speeds of the three player-two counters; a positive total shows that the
        // computer moved at least one within 0.3 s of its turn.
        for (int i = 1; i <= 3; i++) {
            speed += body(scene, "PlayerTwo" + i).getLinearVelocity().len();
        }
        assertTrue(speed > 0);
        // Another 2 s ends the computer's turn and returns it to player one.
        TestSupport.play(2);
        assertEquals(1, scene.mCurrentTurn);
    }

    @Test
    public void playerOneFlingsACounterOnlyOnItsTurn() throws Exception {
        GameScene scene = startMatch(TestSupport.options(server));
        Body counter = body(scene, "PlayerOne1");
        float y = counter.getPosition().y;
        // PlayerOne1 stands at (460, 660) on the 1920 x 2560 pitch.
        TestSupport.touch(controller.get(), MotionEvent.ACTION_DOWN, 460, 660, 0);
        TestSupport.touch(controller.get(), MotionEvent.ACTION_MOVE, 460, 760, 40);
        TestSupport.touch(controller.get(), MotionEvent.ACTION_UP, 460, 860, 80);
        // Dragging 200 scene units upward over 80 ms gives the counter an upward velocity at once,
        // and half a second later it has moved up.
        assertTrue(counter.getLinearVelocity().y > 0);
        TestSupport.play(0.5);
        assertTrue(counter.getPosition().y > y);

        // By 2.5 s in all the turn belongs to player two, so the drag that follows must leave
        // PlayerOne2's velocity exactly as it was.
        TestSupport.play(2);
        assertEquals(2, scene.mCurrentTurn);
        Body other = body(scene, "PlayerOne2");
        Vector2 velocity = other.getLinearVelocity().cpy();
        TestSupport.touch(controller.get(), MotionEvent.ACTION_DOWN, 960, 460, 1000);
        TestSupport.touch(controller.get(), MotionEvent.ACTION_MOVE, 960, 660, 1040);
        TestSupport.touch(controller.get(), MotionEvent.ACTION_UP, 960, 860, 1080);
        assertEquals(velocity, other.getLinearVelocity());
    }

    @Test
    public void aBallOnAPostScoresAndResetsThePieces() throws Exception {
        GameOptions options = TestSupport.options(server);
        options.isHost = false;
        GameScene scene = startMatch(options);
        Body ball = body(scene, "Ball");
        // PostOne, player one's goal, lies along the bottom of the pitch.
        ball.setTransform(30, 2, 0);
        // Within 0.2 s, the ball on player one's post gives player two a point.
        TestSupport.play(0.2);
        assertEquals(0, scene.mScore1);
        assertEquals(1, scene.mScore2);
        // After 3.5 s more the ball is back at (30, 40) and the scene is updating again.
        TestSupport.play(3.5);
        assertEquals(30, ball.getPosition().x, 0.01);
        assertEquals(40, ball.getPosition().y, 0.01);
        assertTrue(scene.mUpdateStarted);
        // The restarted turn runs its whole 2 s, stepped once a frame.
        TestSupport.play(0.5);
        assertEquals(1, scene.mCurrentTurn);
    }

    @Test
    public void aSwitchMadeWhileAnotherLoadsReleasesTheSceneBeforeIt() throws Exception {
        controller = TestSupport.launchToMenu();
        for (int i = 0; i < 2; i++) {
            // onOptionSelected starts showing one scene while another is shown straight after. The
            // engine must end on the second one, and the loop repeats this twice.
            controller.get().onOptionSelected(TestSupport.options(server));
            GameScene second = new GameScene(TestSupport.options(server));
            SceneManager.getInstance().showScene(second);
            TestSupport.waitFor(() -> controller.get().getEngine().getScene() == second);
        }
    }

    @Test
    public void gameOverOffersARematchOrTheMenuAndStoresAWin() throws Exception {
        GameOptions options = TestSupport.options(server);
        // A single goal wins the match.
        options.scoreToWin = 1;
        GameScene scene = startMatch(options);
        Body ball = body(scene, "Ball");
        // PostTwo lies along the top: player one scores and wins.
        ball.setTransform(30, 78, 0);
        TestSupport.play(3.2);
        // The positive answer on game over gives a rematch: both scores reset, the turn is 2, and
        // the win has stored 3 in rankedScore.
        TestSupport.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, scene.mScore1);
        assertEquals(0, scene.mScore2);
        assertEquals(2, scene.mCurrentTurn);
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(controller.get()).getInt("rankedScore", 0));

        TestSupport.play(0.5);
        // Half a second into the rematch the ball is put on player one's post, so player two wins.
        // The negative answer returns to the menu, and rankedScore stays at 3.
        ball.setTransform(30, 2, 0);
        TestSupport.play(3.2);
        TestSupport.answer(AlertDialog.BUTTON_NEGATIVE);
        TestSupport.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof MainMenuScene);
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(controller.get()).getInt("rankedScore", 0));
    }

    @Test
    public void pauseAsksToContinueOrQuitAndBackReturnsToTheMenu() throws Exception {
        GameScene scene = startMatch(TestSupport.options(server));
        // Pausing stops updates and shows a dialog. Its positive answer resumes the match, and its
        // negative answer finishes the activity.
        controller.pause();
        assertFalse(scene.mUpdateStarted);
        TestSupport.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(scene.mUpdateStarted);
        controller.resume();

        controller.pause();
        TestSupport.answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(controller.get().isFinishing());
        controller.resume();

        // Back during a match asks for confirmation, and the positive answer returns to the main
        // menu.
        controller.get().onBackPressed();
        TestSupport.answer(AlertDialog.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof MainMenuScene);
    }
}
