// Stand-in for AndEngine (not served by any registry): a change to an entity spread over time.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
    float getDuration();

    boolean isFinished();

    // Advances by up to secondsElapsed; returns the seconds used (less once it finishes).
    float onUpdate(float secondsElapsed, IEntity item);

    void reset();
}
