/*
 * Runs the game on the AndEngine activity lifecycle. It sets up a fixed-step engine and a portrait
 * camera, initialises ResourceManager, and shows the splash through SceneManager. It then forwards
 * pause, resume and destroy to whichever scene SceneManager reports as current. It also keeps
 * ranked score, win, loss and play counters, loaded in onCreate and written back by submitScore. A
 * single-player game starts in startSinglePlayerGame, which prefetches an interstitial and opens
 * the option dialog; onOptionSelected then shows a GameScene.
 */
package com.alvavel.android.countersball;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alvavel.android.countersball.dialogs.GameOptionDialog;
import com.alvavel.android.countersball.managers.ImageManager;
import com.alvavel.android.countersball.managers.ResourceManager;
import com.alvavel.android.countersball.managers.SceneManager;
import com.alvavel.android.countersball.scenes.AbstractScene;
import com.alvavel.android.countersball.scenes.GameScene;

import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.engine.FixedStepEngine;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

public class GameActivity extends BaseGameActivity {
    // ===========================================================
    // Constants
	// ===========================================================
	
	private static final int CAMERA_WIDTH = 1920;
	/**
	 * The camera space is 1920 by 2560 units in fixed portrait. FillResolutionPolicy stretches it
	 * over the whole screen, so on screens that are not 3:4 the aspect ratio changes.
	 */
	private static final int CAMERA_HEIGHT = 2560;
	
	// ===========================================================
	// Fields
	// ===========================================================

	private int mScore, mWins, mLosses, mPlays;
    /**
     * When this is null, handleBackPressed finishes the activity. A scene can register here to
     * intercept the back key, and setting null restores the default.
     */
    private IBackPressListener mBackPressListener;
    private InterstitialAd mInterstitialAd;
    /**
     * True only when the stored ad flag is set and more than ten games have been played. It is
     * recomputed after each recorded win.
     */
    private boolean mShowAd;
    private GameOptionDialog mOptionDialog;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        mScore = sharedPref.getInt(Constants.PREFERENCE_ATTRIBUTE_SCORE, 0);
        mWins = sharedPref.getInt(Constants.PREFERENCE_ATTRIBUTE_WINS, 0);
        mLosses = sharedPref.getInt(Constants.PREFERENCE_ATTRIBUTE_LOSSES, 0);
        mPlays = sharedPref.getInt(Constants.PREFERENCE_ATTRIBUTE_PLAYS, 0);
        mShowAd = sharedPref.getBoolean(Constants.PREFERENCE_ATTRIBUTE_AD, false);
        // Ads stay off until the eleventh recorded play: with mPlays at 10 the result is false,
        // and at 11 it follows the stored flag.
        mShowAd = mShowAd && mPlays > 10;
        // This object must exist before loadInterstial runs, because that method uses it without a
        // null check.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
    }

    @Override
    public synchronized void onResumeGame() {
        super.onResumeGame();
        // The scene callback is skipped while SceneManager has no current scene, for example
        // before the splash is shown.
        final AbstractScene scene = SceneManager.getInstance().getCurrentScene();
        if(scene != null)
            scene.onResume();
    }

    @Override
    public synchronized void onPauseGame() {
        super.onPauseGame();
        final AbstractScene scene = SceneManager.getInstance().getCurrentScene();
        if(scene != null)
            scene.onPause();
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
		final ZoomCamera camera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        final EngineOptions engineOptions = new EngineOptions(true,
                ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getRenderOptions().getConfigChooserOptions().setRequestedMultiSampling(true);
        engineOptions.getRenderOptions().setDithering(true);
        // Keeps the screen on while the activity is in the foreground.
        engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
        return engineOptions;
    }

    @Override
    public void onDestroy() {
        // The current scene is destroyed and its resources are unloaded before the image cache is
        // cleared and the superclass teardown runs.
        final AbstractScene scene = SceneManager.getInstance().getCurrentScene();
        if(scene != null) {
            scene.destroy();
            scene.unloadResources();
        }
        ImageManager.getInstance(this).clearCache();
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine(final EngineOptions pEngineOptions) {
        // Game updates run at a fixed 60 steps per second whatever the frame rate, so timing does
        // not depend on device speed.
        return new FixedStepEngine(pEngineOptions, 60);
    }

    @Override
    public void onCreateResources(
            final IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
            throws IOException {
        // ResourceManager is initialised with this activity before the callback, because the
        // engine moves on to scene creation once it is notified.
        ResourceManager.getInstance().init(this);
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
            throws IOException {
        // No scene is built here. The null scene leaves display to SceneManager, which
        // onPopulateScene starts by showing the splash.
        pOnCreateSceneCallback.onCreateSceneFinished(null);
    }

    @Override
    public void onPopulateScene(final Scene pScene, final IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback)
            throws IOException {
        SceneManager.getInstance().showSplash();
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    //manage back press
    public void setBackPressListener(IBackPressListener backPressListener) {
        this.mBackPressListener = backPressListener;
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;

        // Only the back key is consumed. Every other key returns false, is reported as unhandled,
        // and never reaches super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // delegate to the back press handling
            handleBackPressed();

            handled = true;
        }

        return handled;
    }

    /**
     * Replaces the current scene with a new GameScene built from the chosen options.
     */
    public void onOptionSelected(GameOptions options) {
        // Go to game scene
        SceneManager.getInstance().showScene(new GameScene(options));
    }

    //creates GameOptions object
    private GameOptions createBasicGameOptions() {
        // Read game options from the preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored speed is an index string that maps inversely to speed: "1" gives 6, "2" gives
        // 4, and "3" or any other number gives 2. A non-numeric string makes parseInt throw
        // NumberFormatException.
        final int speedIndex = Integer.parseInt(preferences.getString("pref_speed", "3"));
        // When unset, the goals needed to win default to 3, sound defaults to on, and the guide is
        // shown.
        final int scoreToWin = preferences.getInt("pref_goals", 3);
        final boolean isSoundEnabled = preferences.getBoolean("pref_sound", true);
        final boolean hideGuide = preferences.getBoolean(Constants.PREFERENCE_ATTRIBUTE_GUIDE, false);
        int speed = 2;
        switch (speedIndex) {
            case 1:
                speed = 6;
                break;
            case 2:
                speed = 4;
                break;
            case 3:
                speed = 2;
                break;
        }

        final GameOptions options = new GameOptions();
        options.playerOneName = getString(R.string.you);
        options.speed = speed;
        options.scoreToWin = scoreToWin;
        options.isSoundEnabled = isSoundEnabled;
        options.hideGuide = hideGuide;
        // Every new game starts with turn set to 1.
        options.turn = 1;

        return options;
    }

    private void handleBackPressed() {

        if (mBackPressListener != null) {
            mBackPressListener.onBackKeyPressed();
        } else {
            finish();
        }
    }

    /**
     * Only a positive goal difference changes anything. It is added to the ranked score, counted
     * as a win and a play, and all four counters are saved. A zero or negative difference leaves
     * both counters and preferences untouched.
     */
    public void submitScore(int difference) {
        if(difference > 0) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            mScore += difference;
            if (difference > 0) {
                mWins++;
            } else {
                mLosses++;
            }
            mPlays++;
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(Constants.PREFERENCE_ATTRIBUTE_SCORE, mScore);
            editor.putInt(Constants.PREFERENCE_ATTRIBUTE_WINS, mWins);
            editor.putInt(Constants.PREFERENCE_ATTRIBUTE_LOSSES, mLosses);
            editor.putInt(Constants.PREFERENCE_ATTRIBUTE_PLAYS, mPlays);
            // commit writes synchronously on the calling thread.
            editor.commit();
            // The ad flag is reread so that mShowAd uses the new play count, with the same
            // more-than-ten rule as onCreate.
            mShowAd = sharedPref.getBoolean(Constants.PREFERENCE_ATTRIBUTE_AD, false);
            mShowAd = mShowAd && mPlays > 10;
        }
    }

    /**
     * Prefetching the ad here gives it time to load while the player picks options. The opponent
     * is named "Android" and this device acts as host.
     */
    public void startSinglePlayerGame() {
        loadInterstial();
        final GameOptions options = createBasicGameOptions();
        options.mode = GameOptions.SINGLE_PLAYER_GAME;
        options.playerOneName = getString(R.string.you);
        options.playerTwoName = "Android";
        options.isHost = true;
        showOptionDialog(options);
    }

    public boolean showInterstitial(AdListener adListener) {
        boolean didShow = false;
        // An ad is shown only when ads are enabled and one has finished loading, and the listener
        // is attached just before showing. A false return means this call showed nothing and
        // attached no listener, so the caller must continue on its own.
        if(mShowAd && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(adListener);
            mInterstitialAd.show();
            didShow = true;
        }
        return didShow;
    }

    public void loadInterstial() {
        // A new request is made only when no ad is loading or loaded, so repeated calls do not
        // stack requests.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void showOptionDialog(GameOptions options) {
        // Any earlier option dialog is dismissed first, so mOptionDialog refers to the only one
        // shown. "selection" is its fragment tag.
        dismissDialogs();
        FragmentManager fm = getSupportFragmentManager();
        mOptionDialog = GameOptionDialog.newInstance(options);
        mOptionDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Custom_Dialog);
        mOptionDialog.show(fm, "selection");
    }

    private void dismissDialogs() {
        if(mOptionDialog != null) {
            mOptionDialog.dismiss();
        }
    }
}
