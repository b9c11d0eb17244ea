// Stand-in for AndEngine (not served by any registry): a bitmap to be put in an atlas.
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {
    int getTextureWidth();

    int getTextureHeight();
}
