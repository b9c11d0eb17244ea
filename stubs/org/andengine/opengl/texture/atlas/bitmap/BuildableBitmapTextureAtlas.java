// Stand-in for AndEngine (not served by any registry): an atlas whose regions are packed by build(); nothing is packed.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;

public class BuildableBitmapTextureAtlas implements ITexture {
    public BuildableBitmapTextureAtlas(TextureManager textureManager, int width, int height,
            TextureOptions textureOptions) {
    }

    /**
     * Does nothing here, unlike AndEngine, whose build packs the added sources into the atlas.
     */
    public void build(ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> textureAtlasBuilder)
            throws TextureAtlasBuilderException {
    }

    @Override
    public void load() {
    }

    @Override
    public void unload() {
    }
}
