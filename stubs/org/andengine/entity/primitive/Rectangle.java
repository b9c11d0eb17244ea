// Stand-in for AndEngine (not served by any registry): an entity of a given size; nothing is drawn.
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Rectangle extends Entity {
    public Rectangle(float x, float y, float width, float height, VertexBufferObjectManager vertexBufferObjectManager) {
        super(x, y, width, height);
    }
}
