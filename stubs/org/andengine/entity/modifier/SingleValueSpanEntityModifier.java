// Stand-in for AndEngine (not served by any registry): moves one value linearly from a start to an end over the duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class SingleValueSpanEntityModifier extends EntityModifier {
    private final float mFromValue;
    private final float mToValue;

    protected SingleValueSpanEntityModifier(float duration, float fromValue, float toValue) {
        super(duration);
        mFromValue = fromValue;
        mToValue = toValue;
    }

    @Override
    protected void onManagedUpdate(float secondsUsed, float secondsElapsed, IEntity item) {
        float percentageDone = getDuration() > 0 ? secondsElapsed / getDuration() : 1;
        onSetValue(item, mFromValue + (mToValue - mFromValue) * percentageDone);
    }

    protected abstract void onSetValue(IEntity item, float value);
}
