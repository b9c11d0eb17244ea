// Stand-in for AndEngine (not served by any registry): something updated once per engine step.
package org.andengine.engine.handler;

public interface IUpdateHandler {
    void onUpdate(float secondsElapsed);

    void reset();
}
