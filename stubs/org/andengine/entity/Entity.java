// Stand-in for AndEngine (not served by any registry): a node of the scene tree; (x, y) is its anchor in the parent, y up.
package org.andengine.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;

public class Entity implements IEntity {
    // Background tasks attach and register while the main thread updates.
    private final List<IEntity> mChildren = new CopyOnWriteArrayList<>();
    private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<>();
    private final List<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<>();
    protected float mWidth;
    protected float mHeight;
    private float mX;
    private float mY;
    private float mScale = 1;
    private float mRotation;
    private float mAlpha = 1;
    private float mOffsetCenterX = 0.5f;
    private float mOffsetCenterY = 0.5f;
    private boolean mVisible = true;
    private boolean mIgnoreUpdate;
    private IEntity mParent;
    private Object mUserData;

    public Entity() {
        this(0, 0);
    }

    public Entity(float x, float y) {
        this(x, y, 0, 0);
    }

    protected Entity(float x, float y, float width, float height) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public void setPosition(float x, float y) {
        mX = x;
        mY = y;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    @Override
    public void setScale(float scale) {
        mScale = scale;
    }

    // Degrees, clockwise.
    @Override
    public void setRotation(float rotation) {
        mRotation = rotation;
    }

    @Override
    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    @Override
    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setIgnoreUpdate(boolean ignoreUpdate) {
        mIgnoreUpdate = ignoreUpdate;
    }

    // Nothing is drawn, so there is nothing to cull.
    public void setCullingEnabled(boolean cullingEnabled) {
    }

    // The anchor as a fraction of the size: (0, 0) bottom-left, (0.5, 0.5) centre.
    public void setOffsetCenter(float offsetCenterX, float offsetCenterY) {
        mOffsetCenterX = offsetCenterX;
        mOffsetCenterY = offsetCenterY;
    }

    public void setUserData(Object userData) {
        mUserData = userData;
    }

    public Object getUserData() {
        return mUserData;
    }

    @Override
    public IEntity getParent() {
        return mParent;
    }

    @Override
    public void setParent(IEntity parent) {
        mParent = parent;
    }

    /**
     * Unlike AndEngine, whose attachChild throws IllegalStateException when the entity already has
     * a parent, this stub does not check. It just reparents the entity and leaves it in any
     * earlier parent's child list.
     */
    public void attachChild(IEntity entity) {
        entity.setParent(this);
        mChildren.add(entity);
    }

    public void registerUpdateHandler(IUpdateHandler updateHandler) {
        mUpdateHandlers.add(updateHandler);
    }

    public boolean unregisterUpdateHandler(IUpdateHandler updateHandler) {
        return mUpdateHandlers.remove(updateHandler);
    }

    public void registerEntityModifier(IEntityModifier entityModifier) {
        mEntityModifiers.add(entityModifier);
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        if (mIgnoreUpdate) {
            return;
        }
        for (IUpdateHandler updateHandler : mUpdateHandlers) {
            updateHandler.onUpdate(secondsElapsed);
        }
        for (IEntityModifier entityModifier : mEntityModifiers) {
            entityModifier.onUpdate(secondsElapsed, this);
            if (entityModifier.isFinished()) {
                mEntityModifiers.remove(entityModifier);
            }
        }
        for (IEntity child : mChildren) {
            child.onUpdate(secondsElapsed);
        }
    }

    // Rotation is ignored.
    @Override
    public float[] convertSceneToLocalCoordinates(float sceneX, float sceneY) {
        float[] point = mParent == null ? new float[] {sceneX, sceneY}
                : mParent.convertSceneToLocalCoordinates(sceneX, sceneY);
        point[0] = (point[0] - mX) / mScale + mOffsetCenterX * getWidth();
        point[1] = (point[1] - mY) / mScale + mOffsetCenterY * getHeight();
        return point;
    }

    @Override
    public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY) {
        return false;
    }
}
