// Stand-in for AndEngine (not served by any registry): an activity that creates the game on its first resume and runs the engine while resumed.
package org.andengine.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.IOException;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends FragmentActivity implements IGameInterface {
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private Engine mEngine;
    private boolean mGameCreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEngine = onCreateEngine(onCreateEngineOptions());
        // The content is a plain View with the engine as its touch listener, unlike AndEngine,
        // which shows a render surface view drawn with OpenGL.
        View view = new View(this);
        view.setOnTouchListener(mEngine);
        setContentView(view);
    }

    public Engine onCreateEngine(EngineOptions engineOptions) {
        return new Engine(engineOptions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The game is created here, synchronously on the first resume, unlike AndEngine, which
        // starts creating it once its render surface is created.
        if (!mGameCreated) {
            try {
                onCreateResources(new GameCreation());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        if (mGameCreated) {
            onResumeGame();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseGame();
    }

    @Override
    protected void onDestroy() {
        // Only stops the engine, unlike AndEngine's onDestroy, which also frees resources and
        // calls onGameDestroyed.
        mEngine.stop();
        super.onDestroy();
    }

    @Override
    public void onResumeGame() {
        mEngine.start();
    }

    @Override
    public void onPauseGame() {
        mEngine.stop();
    }

    public Engine getEngine() {
        return mEngine;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public FontManager getFontManager() {
        return mFontManager;
    }

    public SoundManager getSoundManager() {
        return mSoundManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    // Chains resources -> scene -> populate; the game counts as created once populating has finished.
    private final class GameCreation implements OnCreateResourcesCallback, OnCreateSceneCallback, OnPopulateSceneCallback {
        @Override
        public void onCreateResourcesFinished() {
            try {
                onCreateScene(this);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onCreateSceneFinished(Scene scene) {
            mEngine.setScene(scene);
            try {
                onPopulateScene(scene, this);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onPopulateSceneFinished() {
            mGameCreated = true;
        }
    }
}
