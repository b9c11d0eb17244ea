// Stand-in for AndEngine (not served by any registry): the root entity; updates its child scene and dispatches touches to its touch areas.
package org.andengine.entity.scene;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class Scene extends Entity {
    private final List<IEntity> mTouchAreas = new CopyOnWriteArrayList<>();
    private volatile Scene mChildScene;
    private volatile Background mBackground = new Background(Color.BLACK);
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private boolean mTouchAreaBindingOnActionMoveEnabled;
    private boolean mOnAreaTouchTraversalFrontToBack;
    /**
     * Every pointer shares one binding here, whereas AndEngine keeps a separate binding per
     * pointer ID, so in this stub a second finger's events go to the area bound by the first.
     */
    private IEntity mBoundTouchArea;

    public Background getBackground() {
        return mBackground;
    }

    public void setBackground(Background background) {
        mBackground = background;
    }

    // Nothing is drawn, so the background is never shown either way.
    public void setBackgroundEnabled(boolean enabled) {
    }

    // The child scene is updated with this one and gets each touch first.
    public void setChildScene(Scene childScene) {
        mChildScene = childScene;
    }

    public void registerTouchArea(IEntity touchArea) {
        mTouchAreas.add(touchArea);
    }

    public void setTouchAreaBindingOnActionDownEnabled(boolean enabled) {
        mTouchAreaBindingOnActionDownEnabled = enabled;
    }

    public void setTouchAreaBindingOnActionMoveEnabled(boolean enabled) {
        mTouchAreaBindingOnActionMoveEnabled = enabled;
    }

    // By default the areas are tried in registration order; from now on in reverse.
    public void setOnAreaTouchTraversalFrontToBack() {
        mOnAreaTouchTraversalFrontToBack = true;
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        super.onUpdate(secondsElapsed);
        Scene childScene = mChildScene;
        if (childScene != null) {
            childScene.onUpdate(secondsElapsed);
        }
    }

    // A bound area gets every event until ACTION_UP or ACTION_CANCEL, wherever the point is.
    public boolean onSceneTouchEvent(TouchEvent sceneTouchEvent) {
        Scene childScene = mChildScene;
        if (childScene != null && childScene.onSceneTouchEvent(sceneTouchEvent)) {
            return true;
        }
        int action = sceneTouchEvent.getAction();
        float x = sceneTouchEvent.getX();
        float y = sceneTouchEvent.getY();
        IEntity boundTouchArea = mBoundTouchArea;
        if (boundTouchArea != null) {
            if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
                mBoundTouchArea = null;
            }
            float[] local = boundTouchArea.convertSceneToLocalCoordinates(x, y);
            return dispatchAreaTouched(sceneTouchEvent, boundTouchArea, local[0], local[1]);
        }
        IEntity[] touchAreas = mTouchAreas.toArray(new IEntity[0]);
        for (int i = 0; i < touchAreas.length; i++) {
            IEntity touchArea = touchAreas[mOnAreaTouchTraversalFrontToBack ? touchAreas.length - 1 - i : i];
            float[] local = touchArea.convertSceneToLocalCoordinates(x, y);
            if (local[0] >= 0 && local[0] <= touchArea.getWidth() && local[1] >= 0 && local[1] <= touchArea.getHeight()
                    && dispatchAreaTouched(sceneTouchEvent, touchArea, local[0], local[1])) {
                if (action == TouchEvent.ACTION_DOWN && mTouchAreaBindingOnActionDownEnabled
                        || action == TouchEvent.ACTION_MOVE && mTouchAreaBindingOnActionMoveEnabled) {
                    mBoundTouchArea = touchArea;
                }
                return true;
            }
        }
        // AndEngine would now pass the event to the scene's touch listener; this stub has none, so
        // an event that no area takes is simply reported as unhandled.
        return false;
    }

    protected boolean dispatchAreaTouched(TouchEvent sceneTouchEvent, IEntity touchArea,
            float touchAreaLocalX, float touchAreaLocalY) {
        return touchArea.onAreaTouched(sceneTouchEvent, touchAreaLocalX, touchAreaLocalY);
    }
}
