// Stand-in for AndEngine (not served by any registry): packs sources of type S into an atlas of type T.
package org.andengine.opengl.texture.atlas.buildable.builder;

public interface ITextureAtlasBuilder<S, T> {
    class TextureAtlasBuilderException extends Exception {
    }
}
