// Stand-in for AndEngine (not served by any registry): a texture region of a given size.
package org.andengine.opengl.texture.region;

public class TextureRegion implements ITextureRegion {
    private final float mWidth;
    private final float mHeight;

    public TextureRegion(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }
}
