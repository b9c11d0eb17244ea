// Stand-in for AndEngine (not served by any registry): a holder; textures are never uploaded.
package org.andengine.opengl.texture;

public class TextureManager {
}
