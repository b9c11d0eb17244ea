/*
 * Gives every scene a shared base: it reads the activity, engine, vertex buffer manager and zoom
 * camera from the ResourceManager singleton when the scene object is built. It also fixes the
 * lifecycle SceneManager drives: loadResources, then create, and later destroy, then
 * unloadResources. The ResourceManager activity must be set before any scene is constructed. Back
 * presses only log unless a subclass overrides them.
 */
package com.alvavel.android.countersball.scenes;

import com.alvavel.android.countersball.GameActivity;
import com.alvavel.android.countersball.IBackPressListener;
import com.alvavel.android.countersball.managers.ResourceManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public abstract class AbstractScene extends Scene implements IBackPressListener {
	protected ResourceManager res = ResourceManager.getInstance();
	protected GameActivity activity = res.activity;
	protected VertexBufferObjectManager vbom = activity.getVertexBufferObjectManager();
	protected Engine engine = activity.getEngine();
	/**
	 * The cast needs the engine's camera to be a ZoomCamera.
	 */
	protected ZoomCamera camera = (ZoomCamera) engine.getCamera();
	public abstract void loadResources();

	public abstract void create();

	public abstract void destroy();

	public abstract void unloadResources();

	public abstract void onPause();

	public abstract void onResume();

	public void onBackKeyPressed(){
		Debug.d("Back key pressed");
	};
}
