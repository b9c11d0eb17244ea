// Stand-in for AndEngine (not served by any registry): a texture atlas that holds nothing; loading does nothing.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BitmapTextureAtlas implements ITexture {
    public BitmapTextureAtlas(TextureManager textureManager, int width, int height, TextureOptions textureOptions) {
    }

    public void addTextureAtlasSource(IBitmapTextureAtlasSource textureAtlasSource, int texturePositionX,
            int texturePositionY) {
    }

    @Override
    public void load() {
    }

    @Override
    public void unload() {
    }
}
