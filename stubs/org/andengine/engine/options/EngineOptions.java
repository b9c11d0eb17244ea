// Stand-in for AndEngine (not served by any registry): holds the engine's options; nothing reads them but the camera.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
    private final boolean mFullscreen;
    private final ScreenOrientation mScreenOrientation;
    private final IResolutionPolicy mResolutionPolicy;
    private final Camera mCamera;
    private final AudioOptions mAudioOptions = new AudioOptions();
    private final RenderOptions mRenderOptions = new RenderOptions();
    private WakeLockOptions mWakeLockOptions;

    public EngineOptions(boolean fullscreen, ScreenOrientation screenOrientation,
            IResolutionPolicy resolutionPolicy, Camera camera) {
        mFullscreen = fullscreen;
        mScreenOrientation = screenOrientation;
        mResolutionPolicy = resolutionPolicy;
        mCamera = camera;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public AudioOptions getAudioOptions() {
        return mAudioOptions;
    }

    public RenderOptions getRenderOptions() {
        return mRenderOptions;
    }

    /**
     * Returns void, whereas AndEngine's setter returns this EngineOptions so calls can be chained.
     */
    public void setWakeLockOptions(WakeLockOptions wakeLockOptions) {
        mWakeLockOptions = wakeLockOptions;
    }

    public static class AudioOptions {
        private boolean mNeedsMusic;
        private boolean mNeedsSound;

        public void setNeedsMusic(boolean needsMusic) {
            mNeedsMusic = needsMusic;
        }

        public void setNeedsSound(boolean needsSound) {
            mNeedsSound = needsSound;
        }
    }

    public static class RenderOptions {
        private final ConfigChooserOptions mConfigChooserOptions = new ConfigChooserOptions();
        private boolean mDithering;

        public ConfigChooserOptions getConfigChooserOptions() {
            return mConfigChooserOptions;
        }

        public void setDithering(boolean dithering) {
            mDithering = dithering;
        }
    }

    public static class ConfigChooserOptions {
        private boolean mRequestedMultiSampling;

        public void setRequestedMultiSampling(boolean requestedMultiSampling) {
            mRequestedMultiSampling = requestedMultiSampling;
        }
    }
}
