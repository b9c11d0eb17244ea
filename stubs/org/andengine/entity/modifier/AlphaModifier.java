// Stand-in for AndEngine (not served by any registry): moves the entity's alpha linearly over the duration.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends SingleValueSpanEntityModifier {
    public AlphaModifier(float duration, float fromValue, float toValue) {
        super(duration, fromValue, toValue);
    }

    @Override
    protected void onSetValue(IEntity item, float value) {
        item.setAlpha(value);
    }
}
