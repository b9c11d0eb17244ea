// Stand-in for AndEngine (not served by any registry): texture filtering options; only names here.
package org.andengine.opengl.texture;

public final class TextureOptions {
    public static final TextureOptions BILINEAR = new TextureOptions();
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();

    private TextureOptions() {
    }
}
