// Stand-in for AndEngine (not served by any registry): one TMX object; (x, y) is its bottom-left corner in y-up scene coordinates.
package org.andengine.extension.tmx;

public class TMXObject {
    private final String mName;
    private final String mType;
    private final float mX;
    private final float mY;
    private final float mWidth;
    private final float mHeight;

    TMXObject(String name, String type, float x, float y, float width, float height) {
        mName = name;
        mType = type;
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
