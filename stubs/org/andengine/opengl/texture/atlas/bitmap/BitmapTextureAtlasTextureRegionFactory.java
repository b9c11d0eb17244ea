// Stand-in for AndEngine (not served by any registry): makes a region the size of a PNG asset, read from its header.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;

import org.andengine.opengl.texture.region.TextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    private BitmapTextureAtlasTextureRegionFactory() {
    }

    public static void setAssetBasePath(String assetBasePath) {
        sAssetBasePath = assetBasePath;
    }

    // A PNG starts with its 8-byte signature and the IHDR chunk's length and type; width and height follow.
    public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas buildableBitmapTextureAtlas,
            Context context, String assetPath) {
        try (DataInputStream in = new DataInputStream(context.getAssets().open(sAssetBasePath + assetPath))) {
            in.readFully(new byte[16]);
            int width = in.readInt();
            return new TextureRegion(width, in.readInt());
        } catch (IOException e) {
            throw new IllegalArgumentException("Could not read " + sAssetBasePath + assetPath, e);
        }
    }
}
