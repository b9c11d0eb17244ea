// Stand-in for AndEngine (not served by any registry): the screen orientation the game asks for.
package org.andengine.engine.options;

public enum ScreenOrientation {
    PORTRAIT_FIXED
}
