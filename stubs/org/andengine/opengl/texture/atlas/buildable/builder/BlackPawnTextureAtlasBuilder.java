// Stand-in for AndEngine (not served by any registry): an atlas builder; its spacing and padding are ignored.
package org.andengine.opengl.texture.atlas.buildable.builder;

public class BlackPawnTextureAtlasBuilder<S, T> implements ITextureAtlasBuilder<S, T> {
    public BlackPawnTextureAtlasBuilder(int textureAtlasBorderSpacing, int textureAtlasSourceSpacing,
            int textureAtlasSourcePadding) {
    }
}
