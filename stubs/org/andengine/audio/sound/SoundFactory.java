// Stand-in for AndEngine (not served by any registry): checks that a sound asset exists and makes a silent Sound.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public final class SoundFactory {
    private static String sAssetBasePath = "";

    private SoundFactory() {
    }

    public static void setAssetBasePath(String assetBasePath) {
        sAssetBasePath = assetBasePath;
    }

    public static Sound createSoundFromAsset(SoundManager soundManager, Context context,
            String assetPath) throws IOException {
        context.getAssets().open(sAssetBasePath + assetPath).close();
        return new Sound();
    }
}
