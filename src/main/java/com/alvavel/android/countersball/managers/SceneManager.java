/*
 * Keeps one scene manager that swaps which scene the engine shows and which scene gets back-key
 * presses. showSplash must run first: it shows the splash and then, on a background task, builds
 * the main menu and the shared loading scene. It also registers for cloud messaging once, and
 * keeps the splash on screen for at least SPLASH_DURATION. showScene puts the loading scene up,
 * releases the old scene and loads the new one in the background. For a GameScene it also shows an
 * interstitial, and the new scene is shown by whichever finishes last, the load or the ad.
 */
package com.alvavel.android.countersball.managers;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.appspot.alvavel_inappstore.inappstore.model.JsonMap;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.alvavel.android.countersball.Constants;
import com.alvavel.android.countersball.R;
import com.alvavel.android.countersball.inappstore.InappstoreUtils;
import com.alvavel.android.countersball.scenes.AbstractScene;
import com.alvavel.android.countersball.scenes.GameScene;
import com.alvavel.android.countersball.scenes.LoadingScene;
import com.alvavel.android.countersball.scenes.MainMenuScene;
import com.alvavel.android.countersball.scenes.SplashScene;

import org.andengine.util.debug.Debug;

public class SceneManager {
	/**
	 * Least time in milliseconds the splash stays visible, padding included.
	 */
	protected static final long SPLASH_DURATION = 3000;
	private static final SceneManager INSTANCE = new SceneManager();
	private ResourceManager res = ResourceManager.getInstance();
	private AbstractScene currentScene;
	private LoadingScene loadingScene;
	/**
	 * Written by the background load task and read by the ad-close callback on another thread,
	 * hence volatile.
	 */
	private volatile boolean newSceneLoaded;
	/**
	 * Set by the ad callback and read by the background task; together with newSceneLoaded it
	 * decides which side calls setScene.
	 */
	private volatile boolean interstialVisible;

	private SceneManager() {
	}

	public void showSplash() {
		Debug.i("Scene: Splash");
		final SplashScene splash = new SplashScene();
		setCurrentScene(splash);
		splash.loadResources();
		splash.create();
		res.engine.setScene(splash);
		new AsyncTask<Void,Void,Void>(){
			protected Void doInBackground(Void... params) {
				// The splash is already on screen, so the menu and loading scene are built here
				// off the calling thread.
				long start = System.currentTimeMillis();
				final MainMenuScene menu = new MainMenuScene();
				menu.loadResources();
				menu.create();
				loadingScene = new LoadingScene();
				loadingScene.loadResources();
				loadingScene.create();
				checkRegistration();
				long dur = System.currentTimeMillis() - start;
				// Pads the wait up to SPLASH_DURATION: if the work took 1200 ms, the thread sleeps
				// 1800 ms more; if it took 3500 ms, there is no sleep.
				if (dur < SPLASH_DURATION) {
					try {
						Thread.sleep(SPLASH_DURATION - dur);
					} catch (InterruptedException e) {
						Debug.w("This should not happen");
					}
				}
				setCurrentScene(menu);
				res.engine.setScene(menu);
				// The splash is released only after the engine shows the menu, so it is never
				// freed while it is still being drawn.
				splash.destroy();
				splash.unloadResources();
				return null;
			}

			protected void checkRegistration() {
				SharedPreferences shares = PreferenceManager.getDefaultSharedPreferences(res.activity);
				// A missing flag reads as false, so a fresh install registers on its first launch.
				boolean done = shares.getBoolean(Constants.PREFERENCE_GCM_REGISTRATION_COMPLETE, false);
				if (!done)
				{
					splash.showProgress(true);
					try {
						InstanceID instanceID = InstanceID.getInstance(res.activity);
						// Fetches a messaging token for the app's sender id; this blocks, which is
						// why it runs inside the background task.
						String token = instanceID.getToken(res.activity.getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
						InappstoreUtils.build(res.activity);
						JsonMap map = InappstoreUtils.saveRegistration(token);
						// The flag is true only when saveRegistration returns a map, so a null
						// reply leads to another attempt on the next launch.
						shares.edit().putBoolean(Constants.PREFERENCE_GCM_REGISTRATION_COMPLETE, map != null).apply();
					} catch (Exception e) {
						// Any failure in token fetch or save leaves the flag false, so
						// registration is retried next time.
						shares.edit().putBoolean(Constants.PREFERENCE_GCM_REGISTRATION_COMPLETE, false).apply();
					}
					splash.showProgress(false);
				}
			}
		}.execute();
	}

	public void showScene(final AbstractScene scene) {
		if (scene instanceof LoadingScene) {
			throw new IllegalArgumentException("You can't switch to Loading scene");
		}
		try {
			Debug.i("Showing scene " + scene.getClass().getName());
			// Cleared before anything starts, so the ad-close callback can't show the new scene
			// before this switch has loaded it.
			newSceneLoaded = false;
			final AbstractScene oldScene = getCurrentScene();
			// Making the loading scene current also routes back-key presses to it while loading
			// runs.
			setCurrentScene(loadingScene);
			if (scene instanceof GameScene) {
				// Records whether the interstitial actually appeared; if it didn't, the background
				// task shows the scene itself once loaded.
				interstialVisible = res.activity.showInterstitial(
						new AdListener() {
							@Override
							public void onAdClosed() {
								interstialVisible = false;
								if (newSceneLoaded)
								res.engine.setScene(scene);
							}
						});
			}
			res.engine.setScene(loadingScene);
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... arg0) {
					// The previous scene is released before the new one loads, so the two scenes'
					// resources are never held together. A switch made while another was loading
					// found the loading scene current; these tasks run one at a time, so the scene
					// to release is then the one that switch has set by now.
					AbstractScene previous = oldScene == loadingScene ? getCurrentScene() : oldScene;
					if (previous != null) {
						previous.destroy();
						previous.unloadResources();
					}
					scene.loadResources();
					scene.create();
					setCurrentScene(scene);
					newSceneLoaded = true;
					// If the ad is still open, its onAdClosed shows the scene instead.
					if (!interstialVisible)
						res.engine.setScene(scene);
					return null;
				}
			}.execute();
		} catch (Exception e) {
			String message = "Error while changing scene";
			Debug.e(message, e);
			throw new RuntimeException(message, e);
		}
	}

	public static SceneManager getInstance() {
		return INSTANCE;
	}

	public AbstractScene getCurrentScene() {
		return currentScene;
	}

	/**
	 * Every change of current scene also re-targets the activity's back-press listener, so the
	 * back key always goes to the current scene.
	 */
	private void setCurrentScene(AbstractScene currentScene) {
		this.currentScene = currentScene;
		res.activity.setBackPressListener(currentScene);
	}

}
