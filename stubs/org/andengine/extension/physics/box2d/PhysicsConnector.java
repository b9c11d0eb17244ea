// Stand-in for AndEngine (not served by any registry): keeps an entity on its body (metres * 32 = pixels).
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.util.math.MathUtils;

public class PhysicsConnector implements IUpdateHandler {
    public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;

    private final IEntity mEntity;
    private final Body mBody;
    private final boolean mUpdatePosition;
    private final boolean mUpdateRotation;

    /**
     * The ratio is fixed at 32 here, whereas AndEngine also lets each connector take its own
     * pixel-to-metre ratio.
     */
    public PhysicsConnector(IEntity entity, Body body, boolean updatePosition, boolean updateRotation) {
        mEntity = entity;
        mBody = body;
        mUpdatePosition = updatePosition;
        mUpdateRotation = updateRotation;
    }

    public IEntity getEntity() {
        return mEntity;
    }

    public Body getBody() {
        return mBody;
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        if (mUpdatePosition) {
            Vector2 position = mBody.getPosition();
            mEntity.setPosition(position.x * PIXEL_TO_METER_RATIO_DEFAULT, position.y * PIXEL_TO_METER_RATIO_DEFAULT);
        }
        if (mUpdateRotation) {
            mEntity.setRotation(-MathUtils.radToDeg(mBody.getAngle()));
        }
    }

    @Override
    public void reset() {
    }
}
