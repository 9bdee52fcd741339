/*
 * Wraps a Box2D World, records bodies made through it for drawing, and shapes each step. step()
 * scales the frame time by a rate, clamps it to a maximum, optionally splits it into substeps,
 * then lets every back-and-forth body check its turn. draw() maps each fixture's sprite or player
 * onto its body at 32 pixels per unit. After clear() the world is null, so init() must run before
 * creating bodies or stepping again.
 */
package com.brivavan.physics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.brivavan.engine.Global;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

import java.util.Vector;

public class CatWorld {
	public static final Vector2 gEarth = new Vector2(0, 9.8f);
	public static final int VELOCITY_ITERATIONS_DEFAULT = 8;
	public static final int POSITION_ITERATIONS_DEFAULT = 8;
	public World world;
	/**
	 * Order of creation is the drawing order; it may be swapped wholesale by setBodies.
	 */
	public Vector<Body> bodies = new Vector<Body>();
	protected Vector2 gravity;
	protected boolean doSleep;

	protected boolean enableRate;
	protected float rate;

	protected boolean enableMaxTimeStep;
	protected float maxTimeStep;
	/**
	 * Substep count; 1 means a single world step per call.
	 */
	protected int stepsInSteps = 1;
	/**
	 * Frame times below this are not split into substeps.
	 */
	private float slowDuration;
	protected int velocityIterations = VELOCITY_ITERATIONS_DEFAULT;
	protected int positionIterations = POSITION_ITERATIONS_DEFAULT;

	// kinematic bodies moving back and forth
	protected Vector<BackForwordBody> forwordBodies = new Vector<BackForwordBody>();

	public CatWorld(Vector2 gravity, boolean collitionIgnoreSleep) {
		this.gravity = gravity;
		this.doSleep = collitionIgnoreSleep;

		init();
	}

	public void addMoveKinematicBody(BackForwordBody back) {
		forwordBodies.add(back);
	}

	public void clear() {
		bodies.clear();
		// Their bodies go with the disposed world.
		forwordBodies.clear();
		// The world is disposed and nulled, so any later call that touches it needs init() first.
		world.dispose();
		world = null;
	}

	public Body createBody(BodyDef bd) {
		Body b = world.createBody(bd);
		bodies.add(b);
		return b;
	}

	public Joint createJoint(JointDef def) {
		return world.createJoint(def);
	}

	/**
	 * Removes only the first list entry identical to the body, after the world has destroyed it.
	 */
	public void destroyBodySafely(Body body) {
		world.destroyBody(body);
		for (int i = 0; i < bodies.size(); i++) {
			if (bodies.get(i) == body) {
				bodies.removeElementAt(i);
				break;
			}
		}
	}

	public void destroyJointSafely(Joint joint) {
		world.destroyJoint(joint);
	}

	public void draw(Graphics g) {
		for (Body b : bodies) {
			// The builders keep a null in place of a shape of another type.
			if (b == null)
				continue;
			b.getTransform();

			int fixtureCount = b.getFixtureList().size;
			Array<Fixture> fl = b.getFixtureList();
			for (int i = 0; i < fixtureCount; i++) {
				Object userData = fl.get(i).getUserData();
				if (userData instanceof PhyTextureRegion) {
					PhyTextureRegion pregion = (PhyTextureRegion) userData;
					ShapeInBody info = (ShapeInBody) pregion.getUserData();
					// Negated because screen y runs opposite to physics y.
					pregion.setRotation(-b.getAngle() * MathUtils.radiansToDegrees);
					pregion.setScale(info.zoomX, info.zoomY);
					// Physics units to pixels; the y value is flipped against the screen height
					// below and the region is centred on the body.
					Vector2 pos = b.getPosition().mul(32.0f);
					pregion.setPosition(pos.x - pregion.getRegionWidth() / 2, Global.scrHeight - pos.y
							- pregion.getRegionHeight() / 2);
					pregion.draw(g);

				} else if (userData instanceof Playerr) {
					Playerr p = (Playerr) userData;
					p.playAction();
					ShapeInBody info = (ShapeInBody) p.getUserData();
					p.setScale(info.zoomX, info.zoomY);
					p.setRotate(-b.getAngle() * MathUtils.radiansToDegrees);
					Vector2 pos = b.getPosition().mul(32.0f);

					// Players get the unflipped pixel position and are left to place themselves.
					p.paint(g, pos.x, pos.y);
				}
			}
		}

	}

	public Vector<BackForwordBody> getMoveKinematicBodies() {
		return forwordBodies;
	}

	public void init() {
		world = new World(gravity, doSleep);

		world.setWarmStarting(true);
		world.setAutoClearForces(true);
	}

	public void setBodies(Vector<Body> bodies) {
		this.bodies = bodies;
	}

	/**
	 * 维持物理场景的速度稳定性
	 */
	public void setEnableMaxTimeStep(boolean enable) {
		this.enableMaxTimeStep = enable;
	}

	public void setEnableWorldRate(boolean enable) {
		this.enableRate = enable;
	}

	public void setPositionIterations(int iteration) {
		this.positionIterations = iteration;
	}

	public void setStepsInStep(int split, float duration) {
		this.stepsInSteps = split;
		this.slowDuration = duration;
	}

	public void setTimeMaxStep(float maxTimeStep) {
		this.maxTimeStep = maxTimeStep;
		// Setting a limit also switches clamping on.
		enableMaxTimeStep = true;
	}

	public void setVelocityIterations(int iteration) {
		this.velocityIterations = iteration;
	}

	public void setWorldRate(float rate) {
		this.rate = rate;
		// Setting a rate also switches scaling on.
		enableRate = true;
	}

	/**
	 * Example: dt 0.04, rate 0.5, max 0.016, split 2, slowDuration 0.01 gives 0.016, which is not
	 * below 0.01, so two world steps of 0.008 run.
	 */
	public void step(float dt) {
		if (enableRate) {
			dt *= rate;
		}
		if (enableMaxTimeStep) {
			if (dt > maxTimeStep) {
				dt = maxTimeStep;
			}
		}
		if (stepsInSteps != 1) {
			if (!(dt < slowDuration)) {
				if (stepsInSteps > 1) {
					float newDt = dt / stepsInSteps;
					for (int i = 0; i < stepsInSteps; i++) {
						world.step(newDt, velocityIterations, positionIterations);
					}
				}
			} else {
				world.step(dt, velocityIterations, positionIterations);

			}
		} else {
			world.step(dt, velocityIterations, positionIterations);

		}

		// Runs after stepping so turns are judged against the new positions.
		for (int i = 0; i < forwordBodies.size(); i++) {
			forwordBodies.get(i).move();
		}

	}
}
