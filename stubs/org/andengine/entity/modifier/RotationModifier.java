// Stand-in for AndEngine (not served by any registry): moves the entity's rotation (degrees, clockwise) linearly over the duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class RotationModifier extends SingleValueSpanEntityModifier {
    public RotationModifier(float duration, float fromValue, float toValue) {
        super(duration, fromValue, toValue);
    }

    @Override
    protected void onSetValue(IEntity item, float value) {
        item.setRotation(value);
    }
}
