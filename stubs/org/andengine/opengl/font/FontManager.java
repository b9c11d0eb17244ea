// Stand-in for AndEngine (not served by any registry): a holder; fonts are never rasterised.
package org.andengine.opengl.font;

public class FontManager {
}
