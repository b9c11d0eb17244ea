// Stand-in for AndEngine (not served by any registry): checks that a font asset exists and makes a Font of the size asked.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.IOException;

import org.andengine.opengl.texture.ITexture;
import org.andengine.util.adt.color.Color;

public final class FontFactory {
    private static String sAssetBasePath = "";

    private FontFactory() {
    }

    public static void setAssetBasePath(String assetBasePath) {
        sAssetBasePath = assetBasePath;
    }

    public static Font createStrokeFromAsset(FontManager fontManager, ITexture texture,
            AssetManager assetManager, String assetPath, float size, boolean antiAlias,
            Color color, float strokeWidth, Color strokeColor) {
        try {
            assetManager.open(sAssetBasePath + assetPath).close();
        } catch (IOException e) {
            throw new IllegalArgumentException("Could not open " + sAssetBasePath + assetPath, e);
        }
        return new Font(size);
    }
}
