// Stand-in for AndEngine (not served by any registry): runs its modifiers together; lasts as long as the longest.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
    private final IEntityModifier[] mEntityModifiers;

    public ParallelEntityModifier(IEntityModifier... entityModifiers) {
        super(getLongestDuration(entityModifiers));
        mEntityModifiers = entityModifiers;
    }

    private static float getLongestDuration(IEntityModifier[] entityModifiers) {
        float duration = 0;
        for (IEntityModifier entityModifier : entityModifiers) {
            duration = Math.max(duration, entityModifier.getDuration());
        }
        return duration;
    }

    @Override
    protected void onManagedUpdate(float secondsUsed, float secondsElapsed, IEntity item) {
        for (IEntityModifier entityModifier : mEntityModifiers) {
            entityModifier.onUpdate(secondsUsed, item);
        }
    }

    @Override
    public void reset() {
        super.reset();
        for (IEntityModifier entityModifier : mEntityModifiers) {
            entityModifier.reset();
        }
    }
}
