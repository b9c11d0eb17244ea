// Stand-in for AndEngine (not served by any registry): an entity the size of its texture region; nothing is drawn.
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {
    public Sprite(float x, float y, ITextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
        super(x, y, textureRegion.getWidth(), textureRegion.getHeight());
    }

    // Nothing is drawn, so blending is ignored.
    public void setBlendFunction(int blendFunctionSource, int blendFunctionDestination) {
    }
}
