// Stand-in for AndEngine (not served by any registry): the visible scene rectangle.
package org.andengine.engine.camera;

/**
 * Its position and size are fixed when it is built, unlike AndEngine's Camera, which can be moved.
 */
public class Camera {
    private final float mX;
    private final float mY;
    private final float mWidth;
    private final float mHeight;

    public Camera(float x, float y, float width, float height) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getCenterX() {
        return mX + mWidth / 2;
    }

    public float getCenterY() {
        return mY + mHeight / 2;
    }
}
