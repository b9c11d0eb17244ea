// Stand-in for AndEngine (not served by any registry): a physics world stepped in fixed steps of 1/N s.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class FixedStepPhysicsWorld extends PhysicsWorld {
    private final float mStepLength;
    private float mSecondsElapsedAccumulator;

    public FixedStepPhysicsWorld(int stepsPerSecond, Vector2 gravity, boolean allowSleep) {
        super(gravity, allowSleep);
        mStepLength = 1f / stepsPerSecond;
    }

    @Override
    protected void onStep(float secondsElapsed) {
        mSecondsElapsedAccumulator += secondsElapsed;
        while (mSecondsElapsedAccumulator >= mStepLength) {
            mSecondsElapsedAccumulator -= mStepLength;
            super.onStep(mStepLength);
        }
    }
}
