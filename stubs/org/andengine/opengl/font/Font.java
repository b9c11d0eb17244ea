// Stand-in for AndEngine (not served by any registry): a font known only by its size; nothing is rasterised.
package org.andengine.opengl.font;

public class Font {
    private final float mSize;

    Font(float size) {
        mSize = size;
    }

    public float getSize() {
        return mSize;
    }

    public void load() {
    }

    public void unload() {
    }
}
