// Stand-in for AndEngine (not served by any registry): holds a scene's background colour; nothing is drawn.
package org.andengine.entity.scene.background;

import org.andengine.util.adt.color.Color;

public class Background {
    private Color mColor;

    public Background(Color color) {
        mColor = color;
    }

    public void setColor(Color color) {
        mColor = color;
    }
}
