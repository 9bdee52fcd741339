/*
 * Moves a Box2D body back and forth along a straight segment whose ends are given in pixels, 32 to
 * a physics unit. The constructor sets the forward velocity at once, and move(), called after each
 * world step, flips the velocity when the body has gone farther than the segment length from the
 * end it left.
 */
package com.brivavan.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

/**
 * forword & back move for body
 * 
 */
public class BackForwordBody {
	public Body body;
	public float x, y, tox, toy, time;
	private double distance;
	private Vector2 speedForword;
	private Vector2 speedBack;
	private boolean forword = true;

	public BackForwordBody(Body body, float x, float y, float tox, float toy, float time) {
		this.body = body;
		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;
		// Segment length in pixels; move() compares against it in both directions.
		distance = Math.sqrt((tox - x) * (tox - x) + (toy - y) * (toy - y));
		this.time = time;
		// Pixels per time unit scaled by 1/32 into physics units, e.g. (0,0) to (64,0) over 2
		// gives (1,0).
		speedForword = new Vector2((tox - x) / time, (toy - y) / time).mul(0.03125f);
		speedBack = new Vector2(-speedForword.x, -speedForword.y);

		body.setLinearVelocity(speedForword);
	}

	public void move() {
		Vector2 pos = body.getPosition().mul(32.0f);
		if (forword) {
			double curDist = Math.sqrt((pos.x - x) * (pos.x - x) + (pos.y - y) * (pos.y - y));
			if (curDist > distance) {
				body.setLinearVelocity(speedBack);
				forword = false;
			}
		} else {
			double curDist = Math.sqrt((pos.x - tox) * (pos.x - tox) + (pos.y - toy) * (pos.y - toy));
			if (curDist > distance) {
				body.setLinearVelocity(speedForword);
				forword = true;
			}
		}
	}
}
