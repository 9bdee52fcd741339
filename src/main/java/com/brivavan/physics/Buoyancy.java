/*
 * Pushes registered bodies vertically while their world centre lies above the water level. The
 * force is (density − 2) · 9.8 · mass, using the first fixture's density, so density 1 and mass 3
 * gives −29.4 along y.
 */
package com.brivavan.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.Vector;

/**
 * buoyancy
 * 
 */
public class Buoyancy {
	private Vector<Body> floatBodies = new Vector<Body>();
	private float waterLevel;

	public void onUpdate(float updateTime) {
		for (int i = 0; i < floatBodies.size(); i++) {
			Body b = floatBodies.get(i);
			Vector2 wc = b.getWorldCenter();
			if (wc.y > waterLevel) {
				// Needs at least one fixture on every registered body.
				float density = b.getFixtureList().get(0).getDensity();
				float howMuchWaterDisplaced = 2;
				float upwardForce = (density - howMuchWaterDisplaced) * 9.8f;
				b.applyForce(new Vector2(0, upwardForce * b.getMass()), wc, true);
			}
		}
	}

	public void reset() {

	}

	public void setBuoyancyBodies(Vector<Body> bodies) {
		// Keeps the caller's vector itself, so later changes to it are seen here.
		this.floatBodies = bodies;
	}

	public void setWaterLevel(float level) {
		this.waterLevel = level;
	}
}
