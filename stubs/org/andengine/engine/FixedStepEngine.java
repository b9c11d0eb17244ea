// Stand-in for AndEngine (not served by any registry): an engine that updates its scene in fixed steps.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

public class FixedStepEngine extends Engine {
    private final float mStepLength;
    private float mSecondsElapsedAccumulator;

    public FixedStepEngine(EngineOptions engineOptions, int stepsPerSecond) {
        super(engineOptions, stepsPerSecond);
        mStepLength = 1f / stepsPerSecond;
    }

    @Override
    protected void onUpdate(float secondsElapsed) {
        mSecondsElapsedAccumulator += secondsElapsed;
        while (mSecondsElapsedAccumulator >= mStepLength) {
            mSecondsElapsedAccumulator -= mStepLength;
            super.onUpdate(mStepLength);
        }
    }
}
