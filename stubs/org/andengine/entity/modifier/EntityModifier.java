// Stand-in for AndEngine (not served by any registry): base modifier that keeps time and calls the start and finish hooks.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
    private final float mDuration;
    private float mSecondsElapsed;
    private boolean mStarted;
    private boolean mFinished;

    protected EntityModifier(float duration) {
        mDuration = duration;
    }

    @Override
    public float getDuration() {
        return mDuration;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public float onUpdate(float secondsElapsed, IEntity item) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            mStarted = true;
            onModifierStarted(item);
        }
        float secondsLeft = mDuration - mSecondsElapsed;
        boolean finishing = secondsElapsed >= secondsLeft;
        float secondsUsed = finishing ? secondsLeft : secondsElapsed;
        mSecondsElapsed = finishing ? mDuration : mSecondsElapsed + secondsUsed;
        onManagedUpdate(secondsUsed, mSecondsElapsed, item);
        if (finishing) {
            mFinished = true;
            onModifierFinished(item);
        }
        return secondsUsed;
    }

    @Override
    public void reset() {
        mSecondsElapsed = 0;
        mStarted = false;
        mFinished = false;
    }

    // secondsUsed: this update's share; secondsElapsed: the total since the start.
    protected abstract void onManagedUpdate(float secondsUsed, float secondsElapsed, IEntity item);

    /**
     * The start and finish hooks do nothing here, whereas in AndEngine they also notify the
     * modifier's listeners, which this stub cannot hold.
     */
    protected void onModifierStarted(IEntity item) {
    }

    protected void onModifierFinished(IEntity item) {
    }
}
