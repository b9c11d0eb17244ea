// Stand-in for AndEngine (not served by any registry): makes fixture defs and box or circle bodies at an entity's position and size.
package org.andengine.extension.physics.box2d;

import static org.andengine.extension.physics.box2d.PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.IEntity;

public final class PhysicsFactory {
    private PhysicsFactory() {
    }

    public static FixtureDef createFixtureDef(float density, float elasticity, float friction,
            boolean sensor, short categoryBits, short maskBits, short groupIndex) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = density;
        fixtureDef.restitution = elasticity;
        fixtureDef.friction = friction;
        fixtureDef.isSensor = sensor;
        fixtureDef.filter.categoryBits = categoryBits;
        fixtureDef.filter.maskBits = maskBits;
        fixtureDef.filter.groupIndex = groupIndex;
        return fixtureDef;
    }

    /**
     * AndEngine sizes these bodies from the entity's scaled width and height and turns them by its
     * rotation; this stub, here and in createCircleBody, uses the unscaled size and leaves the
     * body's angle at 0.
     */
    public static Body createBoxBody(PhysicsWorld physicsWorld, IEntity entity, BodyType bodyType,
            FixtureDef fixtureDef) {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(entity.getWidth() / 2 / PIXEL_TO_METER_RATIO_DEFAULT,
                entity.getHeight() / 2 / PIXEL_TO_METER_RATIO_DEFAULT);
        return createBody(physicsWorld, entity, bodyType, fixtureDef, shape);
    }

    public static Body createCircleBody(PhysicsWorld physicsWorld, IEntity entity,
            BodyType bodyType, FixtureDef fixtureDef) {
        CircleShape shape = new CircleShape();
        shape.setRadius(entity.getWidth() / 2 / PIXEL_TO_METER_RATIO_DEFAULT);
        return createBody(physicsWorld, entity, bodyType, fixtureDef, shape);
    }

    // The body sits at the entity's (x, y): its centre in scene coordinates while the anchor is centred.
    private static Body createBody(PhysicsWorld physicsWorld, IEntity entity, BodyType bodyType,
            FixtureDef fixtureDef, Shape shape) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = bodyType;
        bodyDef.position.set(entity.getX() / PIXEL_TO_METER_RATIO_DEFAULT, entity.getY() / PIXEL_TO_METER_RATIO_DEFAULT);
        Body body = physicsWorld.mWorld.createBody(bodyDef);
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef);
        shape.dispose();
        return body;
    }
}
