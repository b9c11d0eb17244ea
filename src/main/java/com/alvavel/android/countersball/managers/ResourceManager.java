package com.alvavel.android.countersball.managers;

import com.alvavel.android.countersball.GameActivity;

import org.andengine.engine.Engine;

/**
 * Singleton that hands the scenes the activity and its engine. GameActivity calls init before the
 * first scene is built.
 */
public class ResourceManager {
	private static final ResourceManager INSTANCE = new ResourceManager();
	public GameActivity activity;
	public Engine engine;

	private ResourceManager() {
	}

	public static ResourceManager getInstance() {
		return INSTANCE;
	}

	public void init(GameActivity activity) {
		this.activity = activity;
		this.engine = activity.getEngine();
	}
}
