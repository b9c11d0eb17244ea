// Stand-in for AndEngine (not served by any registry): the game's life-cycle callbacks.
package org.andengine.ui;

import java.io.IOException;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

/**
 * Unlike AndEngine's interface, this one has no onReloadResources, onDestroyResources,
 * onGameCreated or onGameDestroyed callbacks.
 */
public interface IGameInterface {
    EngineOptions onCreateEngineOptions();

    void onCreateResources(OnCreateResourcesCallback onCreateResourcesCallback) throws IOException;

    void onCreateScene(OnCreateSceneCallback onCreateSceneCallback) throws IOException;

    void onPopulateScene(Scene scene, OnPopulateSceneCallback onPopulateSceneCallback) throws IOException;

    void onResumeGame();

    void onPauseGame();

    interface OnCreateResourcesCallback {
        void onCreateResourcesFinished();
    }

    interface OnCreateSceneCallback {
        void onCreateSceneFinished(Scene scene);
    }

    interface OnPopulateSceneCallback {
        void onPopulateSceneFinished();
    }
}
