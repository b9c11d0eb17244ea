// Stand-in for AndEngine (not served by any registry): makes a region of the asked size for an SVG asset; nothing is rasterised.
package org.andengine.extension.svg.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.IOException;

import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;

public final class SVGBitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    private SVGBitmapTextureAtlasTextureRegionFactory() {
    }

    public static void setAssetBasePath(String assetBasePath) {
        sAssetBasePath = assetBasePath;
    }

    public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas buildableBitmapTextureAtlas,
            Context context, String assetPath, int width, int height) {
        try {
            context.getAssets().open(sAssetBasePath + assetPath).close();
        } catch (IOException e) {
            throw new IllegalArgumentException("Could not open " + sAssetBasePath + assetPath, e);
        }
        return new TextureRegion(width, height);
    }
}
