// Stand-in for AndEngine (not served by any registry): what the engine and the game need of any entity.
package org.andengine.entity;

import org.andengine.input.touch.TouchEvent;

public interface IEntity {
    float getX();

    float getY();

    void setPosition(float x, float y);

    float getWidth();

    float getHeight();

    void setScale(float scale);

    void setRotation(float rotation);

    void setAlpha(float alpha);

    void setVisible(boolean visible);

    IEntity getParent();

    void setParent(IEntity parent);

    void onUpdate(float secondsElapsed);

    // Scene point -> this entity's own frame: origin at its bottom-left corner, unscaled, y up.
    float[] convertSceneToLocalCoordinates(float sceneX, float sceneY);

    boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY);
}
