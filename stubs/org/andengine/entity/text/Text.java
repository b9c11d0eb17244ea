// Stand-in for AndEngine (not served by any registry): a text entity sized characters * font size * 0.6 by font size.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
    private final Font mFont;
    private CharSequence mText;

    public Text(float x, float y, Font font, CharSequence text, VertexBufferObjectManager vertexBufferObjectManager) {
        super(x, y, 0, font.getSize());
        mFont = font;
        setText(text);
    }

    public CharSequence getText() {
        return mText;
    }

    public void setText(CharSequence text) {
        mText = text;
        mWidth = text.length() * mFont.getSize() * 0.6f;
    }
}
