/*
 * Steers one computer-controlled player per turn in a Box2D match. Player and boundary bodies are
 * registered, and the ball and both posts are set as targets, before playTurn is called. playTurn
 * scores every player by how well it lines up behind the ball toward post one, weighted by its
 * squared distance to the ball, and then sets the winning player's velocity.
 */
package com.alvavel.android.countersball;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;

public class CompController {

	ArrayList<Body> players = new ArrayList<Body>();
	ArrayList<Body> bounds = new ArrayList<Body>();
	Body post1, post2, ball;

	public void addPlayer(Body body) {
		players.add(body);
	}

	public void addBound(Body body) {
		bounds.add(body);
	}

	public void setPostOneTarget(Body target) {
		post1 = target;
	}

	public void setPostTwoTarget(Body target) {
		post2 = target;
	}

	public void setBallTarget(Body target) {
		ball = target;
	}

	/**
	 * Needs at least one player, at least one bound and all three targets set. The first player is
	 * always taken, so the starting value of minAngle never decides the choice.
	 */
	public void playTurn() {
		Body turnPlayer = null;
		double minAngle = 1.0;
		double maxForce = 1.0;
		Vector2 touchImpulse = null;
		for (int i = 0; i < players.size(); i++) {
			Body player = players.get(i);
			Vector2 ballPos = ball.getPosition();
			Vector2 playerPos = player.getPosition();
			Vector2 postOnePos = post1.getPosition();
			Vector2 postTwoPos = post2.getPosition();
			Vector2 ballToPlayer = sub(playerPos, ballPos);
			Vector2 ballToPostOne = sub(postOnePos, ballPos);
			Vector2 ballToPostTwo = sub(postTwoPos, ballPos);
			double playerBallPostOneAngle = angle(ballToPlayer, ballToPostOne);
			double playerBallPostTwoAngle = angle(ballToPlayer, ballToPostTwo);
			double currentFitAngle = (playerBallPostOneAngle * ballToPlayer.len2())
					/ (2 * playerBallPostTwoAngle);
			// pick the player with the lowest alignment factor
			if (i == 0 || currentFitAngle < minAngle) {
				minAngle = currentFitAngle;
				turnPlayer = player;
				if (!isBallTouchingBounds()) {
					// The aim point moves 4.125 units from the ball, on the side away from post
					// one, unless the ball is near a boundary.
					ballPos = translate(ballPos, ballToPostOne, -4.125f);
				}
				touchImpulse = sub(playerPos, ballPos);
				maxForce = ballToPostOne.len();
			}
		}
		// Example: player at (0,0), ball at (0,5), post one at (0,15), with no bound nearby. The
		// aim point is (0,0.875), so the impulse is (0,-0.875), and scaling it by -10 gives a
		// velocity of (0,8.75) toward the ball.
		touchImpulse = touchImpulse.scl(-(float) maxForce);
		turnPlayer.setLinearVelocity(touchImpulse.x, touchImpulse.y);
	}

	/**
	 * Gives 0 for vectors pointing in opposite directions, 90 for perpendicular vectors and 180
	 * for parallel ones.
	 */
	private double angle(Vector2 a, Vector2 b) {
		return 180
				- Math.abs(Math.toDegrees(Math.atan2(a.x
						* b.y - a.y * b.x,
						a.x * b.x + a.y
								* b.y)));
	}

	private Vector2 sub(Vector2 a, Vector2 b) {
		float newX = (a.x - b.x);
		float newY = (a.y - b.y);
		return new Vector2(newX, newY);
	}

	private Vector2 translate(Vector2 currBallPos, Vector2 ballToPostVector,
			float translationValue) {
		Vector2 translation = new Vector2(ballToPostVector.x * translationValue
				/ ballToPostVector.len(), ballToPostVector.y * translationValue
				/ ballToPostVector.len());
		return new Vector2(currBallPos.x + translation.x, currBallPos.y
				+ translation.y);
	}

	/**
	 * Compares body centres only: it is true when the nearest bound body is less than 4 units from
	 * the ball.
	 */
	private boolean isBallTouchingBounds() {
		float minDistance = ball.getPosition().dst(
				bounds.get(0).getPosition());
		for (Body bound : bounds) {
			float tempDistance = ball.getPosition().dst(bound.getPosition());
			if (tempDistance < minDistance) {
				minDistance = tempDistance;
			}
		}
		return minDistance < 4.0f;
	}
}
