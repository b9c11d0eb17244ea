/*
 * Checks one CompController turn in a Box2D world with no gravity. Post one is at (0,-10), the
 * ball at the origin and post two at (0,10), so all three lie on the y axis. A counter at (0,8) is
 * in line behind the ball, and the turn must push it straight toward the ball and post one; a
 * counter at (3,-1) must stay still.
 */
package com.alvavel.android.countersball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.World;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompControllerTest {

    /**
     * Makes a dynamic body at (x, y) that starts with zero velocity.
     */
    private static Body body(World world, float x, float y) {
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.DynamicBody;
        def.position.set(x, y);
        return world.createBody(def);
    }

    @Test
    public void movesTheCounterInLineBehindTheBallTowardsPostOne() {
        // Loads Box2D's native library; this must happen before the World is created.
        Box2D.init();
        // Zero gravity and no sleeping mean any velocity after playTurn comes only from the
        // controller.
        World world = new World(new Vector2(0, 0), false);
        CompController ai = new CompController();
        ai.setBallTarget(body(world, 0, 0));
        ai.setPostOneTarget(body(world, 0, -10));
        ai.setPostTwoTarget(body(world, 0, 10));
        ai.addBound(body(world, 20, 0));
        Body aside = body(world, 3, -1);
        Body behind = body(world, 0, 8);
        ai.addPlayer(aside);
        ai.addPlayer(behind);

        ai.playTurn();

        // Speed exactly 0: the counter beside the ball was not moved.
        assertEquals(0, aside.getLinearVelocity().len(), 0);
        assertEquals(0, behind.getLinearVelocity().x, 0.001);
        // A negative y velocity with x near 0 means it moves straight down the axis toward the
        // ball and post one.
        assertTrue(behind.getLinearVelocity().y < 0);
        // Frees the world's native memory.
        world.dispose();
    }
}
