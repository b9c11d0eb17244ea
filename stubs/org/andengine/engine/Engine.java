// Stand-in for AndEngine (not served by any registry): ticks the current scene on the main looper and hands it the view's touches.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

/**
 * Unlike AndEngine's Engine, which runs its updates on a separate update thread and renders
 * through OpenGL, this stub draws nothing and runs each tick on the main looper every 1000 /
 * ticksPerSecond milliseconds (integer division, so 16 ms at the default 60).
 */
public class Engine implements View.OnTouchListener {
    private final EngineOptions mEngineOptions;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::onTick;
    private final long mTickMillis;
    private volatile Scene mScene;
    private boolean mRunning;
    private long mLastTickTime;

    public Engine(EngineOptions engineOptions) {
        this(engineOptions, 60);
    }

    protected Engine(EngineOptions engineOptions, int ticksPerSecond) {
        mEngineOptions = engineOptions;
        mTickMillis = 1000 / ticksPerSecond;
    }

    public Camera getCamera() {
        return mEngineOptions.getCamera();
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(Scene scene) {
        mScene = scene;
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTickTime = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, mTickMillis);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    // Posts the next tick first, so a stop() during the update cancels it.
    private void onTick() {
        long now = SystemClock.uptimeMillis();
        float secondsElapsed = (now - mLastTickTime) / 1000f;
        mLastTickTime = now;
        mHandler.postDelayed(mTick, mTickMillis);
        onUpdate(secondsElapsed);
    }

    protected void onUpdate(float secondsElapsed) {
        Scene scene = mScene;
        if (scene != null) {
            scene.onUpdate(secondsElapsed);
        }
    }

    // Maps the view onto the camera, y flipped so that it grows upward.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Scene scene = mScene;
        if (scene != null && view.getWidth() > 0 && view.getHeight() > 0) {
            Camera camera = getCamera();
            float x = event.getX() / view.getWidth() * camera.getWidth();
            float y = camera.getHeight() - event.getY() / view.getHeight() * camera.getHeight();
            scene.onSceneTouchEvent(new TouchEvent(x, y, event.getActionMasked(), event));
        }
        return true;
    }
}
