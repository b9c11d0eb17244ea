// Stand-in for AndEngine (not served by any registry): moves the entity's scale linearly over the duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends SingleValueSpanEntityModifier {
    public ScaleModifier(float duration, float fromValue, float toValue) {
        super(duration, fromValue, toValue);
    }

    @Override
    protected void onSetValue(IEntity item, float value) {
        item.setScale(value);
    }
}
