// Stand-in for AndEngine (not served by any registry): called when a TimerHandler's delay has passed.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler timerHandler);
}
