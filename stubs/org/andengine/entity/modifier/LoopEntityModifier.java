// Stand-in for AndEngine (not served by any registry): repeats its modifier forever.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
    private final IEntityModifier mEntityModifier;

    /**
     * Only endless looping is offered here; AndEngine's version also takes a loop count.
     */
    public LoopEntityModifier(IEntityModifier entityModifier) {
        super(Float.POSITIVE_INFINITY);
        mEntityModifier = entityModifier;
    }

    @Override
    protected void onManagedUpdate(float secondsUsed, float secondsElapsed, IEntity item) {
        float secondsLeft = secondsUsed;
        while (secondsLeft > 0) {
            float used = mEntityModifier.onUpdate(secondsLeft, item);
            secondsLeft -= used;
            if (mEntityModifier.isFinished()) {
                mEntityModifier.reset();
            }
            if (used <= 0) {
                break;
            }
        }
    }
}
