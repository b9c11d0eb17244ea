// Stand-in for AndEngine (not served by any registry): a libGDX Box2D world stepped as an update handler, moving its connectors' entities.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
    static {
        Box2D.init();
    }

    private static final int VELOCITY_ITERATIONS = 8;
    /**
     * AndEngine's PhysicsWorld defaults to 8 position iterations, but this stub always uses 3.
     */
    private static final int POSITION_ITERATIONS = 3;

    World mWorld;
    private final List<PhysicsConnector> mPhysicsConnectors = new ArrayList<>();

    public PhysicsWorld(Vector2 gravity, boolean allowSleep) {
        mWorld = new World(gravity, allowSleep);
    }

    public void registerPhysicsConnector(PhysicsConnector physicsConnector) {
        mPhysicsConnectors.add(physicsConnector);
    }

    public Iterator<Body> getBodies() {
        Array<Body> bodies = new Array<>();
        mWorld.getBodies(bodies);
        return bodies.iterator();
    }

    public void clearForces() {
        mWorld.clearForces();
    }

    public void setContactListener(ContactListener contactListener) {
        mWorld.setContactListener(contactListener);
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        onStep(secondsElapsed);
        for (PhysicsConnector physicsConnector : mPhysicsConnectors) {
            physicsConnector.onUpdate(secondsElapsed);
        }
    }

    protected void onStep(float secondsElapsed) {
        mWorld.step(secondsElapsed, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
    }

    @Override
    public void reset() {
        for (PhysicsConnector physicsConnector : mPhysicsConnectors) {
            physicsConnector.reset();
        }
    }
}
