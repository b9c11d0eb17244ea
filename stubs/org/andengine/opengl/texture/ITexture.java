// Stand-in for AndEngine (not served by any registry): a texture; nothing reaches the GPU.
package org.andengine.opengl.texture;

public interface ITexture {
    void load();

    void unload();
}
