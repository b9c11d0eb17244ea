// Stand-in for AndEngine (not served by any registry): makes a region the size of its source.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public final class TextureRegionFactory {
    private TextureRegionFactory() {
    }

    public static TextureRegion createFromSource(BitmapTextureAtlas bitmapTextureAtlas,
            IBitmapTextureAtlasSource bitmapTextureAtlasSource, int texturePositionX,
            int texturePositionY) {
        return new TextureRegion(bitmapTextureAtlasSource.getTextureWidth(), bitmapTextureAtlasSource.getTextureHeight());
    }
}
