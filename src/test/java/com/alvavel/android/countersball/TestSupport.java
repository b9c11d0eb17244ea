package com.alvavel.android.countersball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alvavel.android.countersball.managers.SceneManager;
import com.alvavel.android.countersball.scenes.MainMenuScene;
import com.appspot.alvavel_inappstore.server.InappstoreServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers for tests that run the game as GameActivity joins it. */
public final class TestSupport {
    public static final File WWW = new File("src/test/resources/www");

    private TestSupport() {
    }

    /** Starts the backend stand-in, serving WWW's images, and points the app at it. */
    public static InappstoreServer startBackend() {
        InappstoreServer server = InappstoreServer.start(0, WWW);
        System.setProperty("inappstore.rootUrl", server.getRootUrl());
        return server;
    }

    /** Options as the option dialog hands them on: player one blue, player two red, turns of 2 s. */
    public static GameOptions options(InappstoreServer server) {
        GameOptions options = new GameOptions();
        options.mode = GameOptions.SINGLE_PLAYER_GAME;
        options.playerOneName = "You";
        options.playerTwoName = "Android";
        options.playerOneTexture = server.getFileUrl("blue.png");
        options.playerTwoTexture = server.getFileUrl("red.png");
        options.speed = 2;
        options.scoreToWin = 3;
        options.turn = 1;
        options.isSoundEnabled = true;
        options.isHost = true;
        return options;
    }

    /** Runs the main looper, without moving its clock, until the condition holds (about 20 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Timed out");
    }

    /** Moves the main looper's clock on, so that the engine ticks the game for that long. */
    public static void play(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Launches GameActivity and waits until the splash has given way to the main menu. */
    public static ActivityController<GameActivity> launchToMenu() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof MainMenuScene
                && controller.get().getEngine().getScene() == SceneManager.getInstance().getCurrentScene());
        return controller;
    }

    /** Touches the game's view at a point of the scene (1920 x 2560, y up). */
    public static void touch(Activity activity, int action, float x, float y, long time) {
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        MotionEvent event = MotionEvent.obtain(0, time, action, x / 1920 * view.getWidth(),
                (1 - y / 2560) * view.getHeight(), 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap on the main menu's item at that height: Play 1330, Shop 1130, Options 930. */
    public static void tapMenu(Activity activity, float y) {
        touch(activity, MotionEvent.ACTION_DOWN, 960, y, 0);
        touch(activity, MotionEvent.ACTION_UP, 960, y, 50);
    }

    /** Answers the latest alert dialog with one of its buttons (AlertDialog.BUTTON_...). */
    public static void answer(int button) throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        ShadowAlertDialog.reset();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
