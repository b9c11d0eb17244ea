// Stand-in for AndEngine (not served by any registry): a text menu item.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TextMenuItem extends Text implements IMenuItem {
    private final int mID;

    public TextMenuItem(int iD, Font font, CharSequence text, VertexBufferObjectManager vertexBufferObjectManager) {
        super(0, 0, font, text, vertexBufferObjectManager);
        mID = iD;
    }

    @Override
    public int getID() {
        return mID;
    }

    // Nothing is drawn, so blending is ignored.
    @Override
    public void setBlendFunction(int blendFunctionSource, int blendFunctionDestination) {
    }
}
