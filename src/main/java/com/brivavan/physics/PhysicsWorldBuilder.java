/*
 * Turns editor data (shape lists with per-shape physics settings and joint lists) into Box2D
 * bodies and joints inside a CatWorld, scaling pixel values by 1/32 into physics units. buildWorld
 * and addToWorld walk bodyData.shapes in order, create one body per shape through addRound or
 * addPolygon, and collect them in a list whose positions are the ids that joint definitions refer
 * to. Joints are created only after every body of that list exists. buffWorld preloads textures
 * onto each ShapeData, which addPolygon and addRound later wrap as per-body user data. An
 * ObjectTracer is told of each body as it is added and once more when a full build finishes.
 */
package com.brivavan.physics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.brivavan.android.resource.TextureManager;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.physics.worldeditor.data.BodyData;
import com.brivavan.physics.worldeditor.data.DataManager;
import com.brivavan.physics.worldeditor.data.ShapeData;
import com.brivavan.physics.worldeditor.data.ShapeInBody;
import com.brivavan.physics.worldeditor.data.joint.DJointDef;
import com.brivavan.physics.worldeditor.data.joint.DRevoluteJointDef;
import com.brivavan.physics.worldeditor.data.joint.DWeldJointDef;
import com.brivavan.physics.worldeditor.data.joint.DWheelJointDef;

import java.util.HashMap;
import java.util.Vector;

public class PhysicsWorldBuilder {

	/**
	 * Set to true once buffWorld has finished preloading.
	 */
	private boolean worldBuffed = false;
	/**
	 * Sprite players created during preloading, keyed by the editor texture name ending in ".spr",
	 * so each distinct name is loaded at most once per builder.
	 */
	private HashMap<String, Playerr> buffedPlayer = new HashMap<String, Playerr>();

	/**
	 * No-op default, so the builders can notify the tracer unconditionally; setTracer replaces it
	 * and the replacement is shared by every later build on this builder.
	 */
	protected ObjectTracer tracer = new ObjectTracer() {
		@Override
		public void OnObjectAddFinished() {
		}

		@Override
		public void OnObjectAdded(Body body, ShapeInBody data) {
		}

	};

	// editor coordinates are in pixels; 0.03125 (1/32) converts them to physics units
	private void addWall(CatWorld world, float x, float y, float width, float height) {

		PolygonShape b2PolygonShape = new PolygonShape();
		// Vertices are given in world coordinates around an origin-positioned body, in
		// counter-clockwise order; e.g. x=0, y=480, width=640, height=10 gives corners (0,15),
		// (20,15), (20,15.3125), (0,15.3125).
		Vector2[] points = new Vector2[] { new Vector2(x, y).mul(0.03125F), new Vector2(x + width, y).mul(0.03125F), new Vector2(x + width, y + height).mul(0.03125F),
				new Vector2(x, y + height).mul(0.03125F) };
		b2PolygonShape.set(points);

		BodyDef shapebodyDef = new BodyDef();
		shapebodyDef.type = BodyDef.BodyType.StaticBody;
		Body b2Body = null;
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = b2PolygonShape;

		fixtureDef.density = 0.5f;
		fixtureDef.friction = 0.3f;
		// Walls use the default filter, so they collide like ordinary shapes and not like
		// background shapes.
		fixtureDef.filter.categoryBits = ShapeInBody.DEFAULT_CATEGORY;
		fixtureDef.filter.maskBits = ShapeInBody.DEFAULT_MASK;
		b2Body = world.createBody(shapebodyDef);
		b2Body.createFixture(fixtureDef);

		// The fixture has been created by now, so the shape can be released.
		b2PolygonShape.dispose();
	}

	/**
	 * Creates every joint listed in bodyData, resolving bodyAId and bodyBId as positions in
	 * ibodys, which the callers fill in the same order as bodyData.shapes.
	 */
	private void addJoints(CatWorld world, BodyData bodyData, Vector<Body> ibodys) {
		for (int i = 0; i < bodyData.joints.size(); i++) {
			DJointDef jointDef = bodyData.joints.get(i);
			// Joint types other than revolute, weld and wheel fall through to default and are
			// skipped without error.
			switch (jointDef.type) {
			case DJointDef.REVOLUTE: {
				DRevoluteJointDef revoluteJointData = (DRevoluteJointDef) jointDef;
				RevoluteJointDef revoluteJoint = new RevoluteJointDef();
				revoluteJoint.collideConnected = revoluteJointData.collideConnected;
				Body body1 = ibodys.get(revoluteJointData.bodyAId);
				Body body2 = ibodys.get(revoluteJointData.bodyBId);
				// joint1 is an offset in editor pixels from body A's world center, e.g. (32,-16)
				// becomes (1,-0.5) and is added to that center to give the world anchor.
				Vector2 anchor = revoluteJointData.joint1.cpy().mul(0.03125F);
				revoluteJoint.initialize(body1, body2, body1.getWorldCenter().add(anchor));
				revoluteJoint.collideConnected = revoluteJointData.collideConnected;
				// Limits, motor speed and torque are copied unchanged, so angles are expected in
				// the radians Box2D uses rather than degrees.
				revoluteJoint.enableLimit = revoluteJointData.enableLimit;
				revoluteJoint.upperAngle = revoluteJointData.upperAngle;
				revoluteJoint.lowerAngle = revoluteJointData.lowerAngle;
				revoluteJoint.enableMotor = revoluteJointData.enableMotor;
				revoluteJoint.motorSpeed = revoluteJointData.motorSpeed;
				revoluteJoint.maxMotorTorque = revoluteJointData.maxMotorTorque;
				world.createJoint(revoluteJoint);
				break;
			}
			case DJointDef.WELD: {
				DWeldJointDef weldJointData = (DWeldJointDef) jointDef;
				WeldJointDef weldJoint = new WeldJointDef();
				weldJoint.collideConnected = weldJointData.collideConnected;
				Body body1 = ibodys.get(weldJointData.bodyAId);
				Body body2 = ibodys.get(weldJointData.bodyBId);
				Vector2 anchor = weldJointData.joint1.cpy().mul(0.03125F);
				// A weld joint takes only the anchor; no stiffness or limit settings are copied
				// from the data.
				weldJoint.initialize(body1, body2, body1.getWorldCenter().add(anchor));
				world.createJoint(weldJoint);
				break;
			}
			case DJointDef.WHEEL: {
				DWheelJointDef wheelJointData = (DWheelJointDef) jointDef;
				WheelJointDef wheelJoint = new WheelJointDef();
				wheelJoint.collideConnected = wheelJointData.collideConnected;
				Body body1 = ibodys.get(wheelJointData.bodyAId);
				Body body2 = ibodys.get(wheelJointData.bodyBId);
				Vector2 anchor = wheelJointData.joint1.cpy().mul(0.03125F);
				// The axis argument is the direction of body A's world center position, as a unit
				// vector: Box2D does not normalize it, and a longer axis makes the joint blow up.
				wheelJoint.initialize(body1, body2, body1.getWorldCenter().cpy().add(anchor), body1.getWorldCenter().cpy().nor());
				wheelJoint.collideConnected = wheelJointData.collideConnected;
				// Spring and motor settings are assigned after initialize because initialize sets
				// only bodies, anchors and axis.
				wheelJoint.frequencyHz = wheelJointData.frequencyHz;
				wheelJoint.dampingRatio = wheelJointData.dampingRatio;
				wheelJoint.enableMotor = wheelJointData.enableMotor;
				wheelJoint.motorSpeed = wheelJointData.motorSpeed;
				wheelJoint.maxMotorTorque = wheelJointData.maxMotorTorque;
				world.createJoint(wheelJoint);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Public version of the same joint conversion, used by addToWorld for bodies placed at an
	 * offset; each joint type is built exactly as in addJoints.
	 */
	public void addJoint(CatWorld world, BodyData bodyData, Vector<Body> ibodys) {

		for (int i = 0; i < bodyData.joints.size(); i++) {
			DJointDef jointDef = bodyData.joints.get(i);
			switch (jointDef.type) {
			case DJointDef.REVOLUTE: {
				DRevoluteJointDef revoluteJointData = (DRevoluteJointDef) jointDef;
				RevoluteJointDef revoluteJoint = new RevoluteJointDef();
				revoluteJoint.collideConnected = revoluteJointData.collideConnected;
				Body body1 = ibodys.get(revoluteJointData.bodyAId);
				Body body2 = ibodys.get(revoluteJointData.bodyBId);
				Vector2 anchor = revoluteJointData.joint1.cpy().mul(0.03125F);
				revoluteJoint.initialize(body1, body2, body1.getWorldCenter().add(anchor));
				revoluteJoint.collideConnected = revoluteJointData.collideConnected;
				revoluteJoint.enableLimit = revoluteJointData.enableLimit;
				revoluteJoint.upperAngle = revoluteJointData.upperAngle;
				revoluteJoint.lowerAngle = revoluteJointData.lowerAngle;
				revoluteJoint.enableMotor = revoluteJointData.enableMotor;
				revoluteJoint.motorSpeed = revoluteJointData.motorSpeed;
				revoluteJoint.maxMotorTorque = revoluteJointData.maxMotorTorque;
				world.createJoint(revoluteJoint);
				break;
			}
			case DJointDef.WELD: {
				DWeldJointDef weldJointData = (DWeldJointDef) jointDef;
				WeldJointDef weldJoint = new WeldJointDef();
				weldJoint.collideConnected = weldJointData.collideConnected;
				Body body1 = ibodys.get(weldJointData.bodyAId);
				Body body2 = ibodys.get(weldJointData.bodyBId);
				Vector2 anchor = weldJointData.joint1.cpy().mul(0.03125F);
				weldJoint.initialize(body1, body2, body1.getWorldCenter().add(anchor));
				world.createJoint(weldJoint);
				break;
			}
			case DJointDef.WHEEL: {
				DWheelJointDef wheelJointData = (DWheelJointDef) jointDef;
				WheelJointDef wheelJoint = new WheelJointDef();
				wheelJoint.collideConnected = wheelJointData.collideConnected;
				Body body1 = ibodys.get(wheelJointData.bodyAId);
				Body body2 = ibodys.get(wheelJointData.bodyBId);
				Vector2 anchor = wheelJointData.joint1.cpy().mul(0.03125F);
				wheelJoint.initialize(body1, body2, body1.getWorldCenter().cpy().add(anchor), body1.getWorldCenter().cpy().nor());
				wheelJoint.collideConnected = wheelJointData.collideConnected;
				wheelJoint.frequencyHz = wheelJointData.frequencyHz;
				wheelJoint.dampingRatio = wheelJointData.dampingRatio;
				wheelJoint.enableMotor = wheelJointData.enableMotor;
				wheelJoint.motorSpeed = wheelJointData.motorSpeed;
				wheelJoint.maxMotorTorque = wheelJointData.maxMotorTorque;
				world.createJoint(wheelJoint);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Creates one body with a single polygon fixture for a shape, positioned at the shape's editor
	 * coordinates plus the given pixel offset.
	 */
	protected Body addPolygon(CatWorld world, ShapeInBody data, ShapeData shapeData, float offx, float offy) {
		Object userData = null;
		// The renderer object depends on the texture type: an animation player, a region wrapper
		// around the texture preloaded by buffWorld, or null when the type matches neither.
		if (shapeData.textureType == ShapeData.TEXTURE_ANIM) {
			// The animation file path is the sprite root plus the texture name with ".spr"
			// replaced by ".bin"; this creates a fresh player per body and does not reuse the
			// buffWorld cache.
			Playerr player = new Playerr(Sys.spriteRoot + shapeData.textureName.replace(".spr", ".bin"), true, true);
			player.setAction(shapeData.textureOffX, -1);
			// The animation is scaled by the same zoom as the vertices so the picture matches the
			// fixture.
			player.setScale(data.zoomX, data.zoomY);
			player.setUserData(data);
			userData = player;
		} else if (shapeData.textureType == ShapeData.TEXTURE_NORMAL) {
			PhyTextureRegion texture = new PhyTextureRegion(shapeData.buffedTextureRegion);
			texture.setUserData(data);
			userData = texture;
		}
		// Vertices come from the shape template scaled by this instance's zoom and are handed to
		// Box2D unchanged.
		Vector2[] vs = shapeData.getVertices(data.zoomX, data.zoomY);
		PolygonShape b2PolygonShape = new PolygonShape();
		b2PolygonShape.set(vs);

		int categoryBits = ShapeInBody.DEFAULT_CATEGORY;
		int maskBits = ShapeInBody.DEFAULT_MASK;
		BodyDef bodyDef = new BodyDef();
		// DYNAMIC and BOMB map to dynamic bodies, KINEMATIC and FORWARD to kinematic ones; an
		// unmatched type leaves BodyDef's default, which in Box2D is static.
		switch (data.physicsType) {
		case ShapeInBody.DYNAMIC:
		case ShapeInBody.BOMB:
			bodyDef.type = BodyDef.BodyType.DynamicBody;
			break;
		case ShapeInBody.STATIC:
			bodyDef.type = BodyDef.BodyType.StaticBody;
			break;
		case ShapeInBody.KINEMATIC:
		case ShapeInBody.FORWARD:
			bodyDef.type = BodyDef.BodyType.KinematicBody;
			break;
		case ShapeInBody.BACKGROUND:
			// static body on its own collision category
			bodyDef.type = BodyDef.BodyType.StaticBody;
			categoryBits = ShapeInBody.BACKGROUND_CATEGORY;
			maskBits = ShapeInBody.BACKGROUND_MASK;
			break;
		default:
			break;
		}
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = shapeData.density;
		fixtureDef.restitution = shapeData.elasticity;
		fixtureDef.friction = shapeData.friction;
		fixtureDef.shape = b2PolygonShape;
		// The masks are held as int and narrowed to the 16-bit fields Box2D filters use.
		fixtureDef.filter.categoryBits = (short) categoryBits;
		fixtureDef.filter.maskBits = (short) maskBits;

		Body body = world.createBody(bodyDef);
		// The fixture and the body carry the same user data object, so code that starts from a
		// contact fixture or from a body reaches the same renderer.
		body.createFixture(fixtureDef).setUserData(userData);
		body.setUserData(userData);
		// degrees to radians
		body.setTransform(new Vector2(data.x + offx, data.y + offy).mul(0.03125F), data.rotateAngle * MathUtils.degreesToRadians);
		// Velocities and damping are applied as stored, without the 1/32 scaling used for
		// positions.
		body.setLinearVelocity(new Vector2(data.shapeLinearVelocityX, data.shapeLinearVelocityY));
		body.setLinearDamping(data.shapeLinearDamping);
		body.setAngularDamping(data.shapeAngularDamping);
		body.setAngularVelocity(data.shapeAngularVelocity);
		// The tracer sees the body fully placed and moving but before any joints are attached.
		tracer.OnObjectAdded(body, data);
		if (data.physicsType == ShapeInBody.FORWARD) {
			// FORWARD bodies are also registered with the world for back-and-forth movement, using
			// the shape's stored x, y, toX, toY and time as they are.
			world.addMoveKinematicBody(new BackForwordBody(body, data.x, data.y, data.toX, data.toY, data.time));
		}

		return body;
	}

	/**
	 * Circle counterpart of addPolygon: same texture, body type, filter, transform, velocity and
	 * tracer handling, with a circle fixture instead of a polygon.
	 */
	protected Body addRound(CatWorld world, ShapeInBody data, ShapeData dsd, float offx, float offy) {
		Object userData = null;
		if (dsd.textureType == ShapeData.TEXTURE_ANIM) {
			Playerr player = new Playerr(Sys.spriteRoot + dsd.textureName.replace(".spr", ".bin"), true, true);
			player.setAction(dsd.textureOffX, -1);
			player.setScale(data.zoomX, data.zoomY);
			player.setUserData(data);
			userData = player;
		} else if (dsd.textureType == ShapeData.TEXTURE_NORMAL) {
			PhyTextureRegion texture = new PhyTextureRegion(dsd.buffedTextureRegion);
			texture.setUserData(data);
			userData = texture;
		}
		CircleShape circleShape = new CircleShape();
		// Only zoomX scales the circle; e.g. radius 16 with zoomX 2 gives 16*2/32 = 1.0 physics
		// units.
		circleShape.setRadius(dsd.radius * data.zoomX * 0.03125F);
		int categoryBits = ShapeInBody.DEFAULT_CATEGORY;
		int maskBits = ShapeInBody.DEFAULT_MASK;
		BodyDef bodyDef = new BodyDef();
		switch (data.physicsType) {
		case ShapeInBody.DYNAMIC:
		case ShapeInBody.BOMB:
			bodyDef.type = BodyDef.BodyType.DynamicBody;
			break;
		case ShapeInBody.STATIC:
			bodyDef.type = BodyDef.BodyType.StaticBody;
			break;
		case ShapeInBody.KINEMATIC:
		case ShapeInBody.FORWARD:
			bodyDef.type = BodyDef.BodyType.KinematicBody;
			break;
		case ShapeInBody.BACKGROUND:
			// static body on its own collision category
			bodyDef.type = BodyDef.BodyType.StaticBody;
			categoryBits = ShapeInBody.BACKGROUND_CATEGORY;
			maskBits = ShapeInBody.BACKGROUND_MASK;
			break;
		default:
			break;
		}
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = dsd.density;
		fixtureDef.restitution = dsd.elasticity;
		fixtureDef.friction = dsd.friction;
		fixtureDef.shape = circleShape;
		fixtureDef.filter.categoryBits = (short) categoryBits;
		fixtureDef.filter.maskBits = (short) maskBits;
		Body body = world.createBody(bodyDef);
		body.createFixture(fixtureDef).setUserData(userData);
		body.setUserData(userData);
		// degrees to radians
		body.setTransform(new Vector2(data.x + offx, data.y + offy).mul(0.03125F), data.rotateAngle * MathUtils.degreesToRadians);
		body.setLinearVelocity(new Vector2(data.shapeLinearVelocityX, data.shapeLinearVelocityY));
		body.setLinearDamping(data.shapeLinearDamping);
		body.setAngularDamping(data.shapeAngularDamping);
		body.setAngularVelocity(data.shapeAngularVelocity);
		tracer.OnObjectAdded(body, data);
		if (data.physicsType == ShapeInBody.FORWARD) {
			world.addMoveKinematicBody(new BackForwordBody(body, data.x, data.y, data.toX, data.toY, data.time));
		}
		return body;
	}

	/**
	 * Adds all shapes of bodyData to an existing world shifted by (x, y) pixels and joins them;
	 * unlike buildWorld it neither calls setBodies nor signals OnObjectAddFinished.
	 */
	public Vector<Body> addToWorld(CatWorld world, BodyData bodyData, float x, float y) {
		Vector<Body> vReturn = new Vector<Body>();
		for (int i = 0; i < bodyData.shapes.size(); i++) {
			ShapeInBody info = bodyData.shapes.elementAt(i);
			ShapeData dsd = info.shapeData;
			Body body = null;
			// A shape type that is neither ROUND nor POLYGON leaves body null, and the null is
			// still added so later list positions keep matching joint ids.
			if (dsd.shapeType == ShapeData.ROUND) {
				body = addRound(world, info, dsd, x, y);
			} else if (dsd.shapeType == ShapeData.POLYGON) {
				body = addPolygon(world, info, dsd, x, y);
			}
			vReturn.add(body);
		}
		// Joints are created only after the loop, since a joint can refer to any body in the list,
		// including ones created later.
		addJoint(world, bodyData, vReturn);
		return vReturn;
	}

	/**
	 * Preloads textures for every shape template in the data file so later body creation can use
	 * them without loading.
	 */
	public void buffWorld(DataManager configFile) {
		for (int i = 0; i < configFile.getShapes().getShapeCounts(); i++) {
			ShapeData dsd = configFile.getShapes().getShapeData(i);
			// Names ending in ".spr" are animations and only get a cached player; every other name
			// is loaded as a texture image.
			if (dsd.textureName.endsWith(".spr")) {
				Playerr player = buffedPlayer.get(dsd.textureName);
				if (player == null) {
					player = new Playerr(Sys.spriteRoot + dsd.textureName.replace(".spr", ".bin"), true, true);
					buffedPlayer.put(dsd.textureName, player);
				}
			} else {
				Gdx.app.debug("cat-engine", "buff world " + Sys.spriteRoot + dsd.textureName);
				dsd.buffedTexture = TextureManager.loadTexture(Sys.spriteRoot + dsd.textureName);
				// The region cuts textureWidth by textureHeight pixels starting at (textureOffX,
				// textureOffY); addPolygon and addRound read it back through buffedTextureRegion,
				// so this must run before building shapes with normal textures.
				dsd.buffedTextureRegion = new TextureRegion(dsd.buffedTexture, dsd.textureOffX, dsd.textureOffY, dsd.textureWidth, dsd.textureHeight);
			}

		}
		worldBuffed = true;
	}

	/**
	 * Builds all shapes into the given world at zero offset without walls, attaches joints, then
	 * records the body list on the world and notifies the tracer.
	 */
	public CatWorld buildWorld(CatWorld world, BodyData bodyData, int offset) {
		Vector<Body> ibodys = new Vector<Body>();

		for (int i = 0; i < bodyData.shapes.size(); i++) {
			ShapeInBody data = bodyData.shapes.elementAt(i);
			ShapeData sd = data.shapeData;
			Body body = null;

			if (sd.shapeType == ShapeData.ROUND)
				body = addRound(world, data, sd, 0, 0);
			else if (sd.shapeType == ShapeData.POLYGON)
				body = addPolygon(world, data, sd, 0, 0);
			ibodys.add(body);
		}
		addJoints(world, bodyData, ibodys);
		// The world receives the list in shape order, including any null placeholders.
		world.setBodies(ibodys);
		tracer.OnObjectAddFinished();
		return world;
	}

	public CatWorld buildWorld(BodyData bodyData, CatWorld world, boolean wall) {

		// Four walls 10 pixels thick are placed just outside the rectangle from (0,0) to
		// (worldWidth, worldHeight): above, below, left and right; e.g. worldWidth 640 puts the
		// right wall from x=640 to 650 pixels, 20 to 20.3125 units.
		if (wall) {
			addWall(world, 0, bodyData.worldHeight, bodyData.worldWidth, 10);
			addWall(world, 0, -10, bodyData.worldWidth, 10);
			addWall(world, -10, 0, 10, bodyData.worldHeight);
			addWall(world, bodyData.worldWidth, 0, 10, bodyData.worldHeight);
		}

		Vector<Body> ibodys = new Vector<Body>();
		// As in the other builders, a shape whose type is neither 0 nor 1 adds null here, so joint
		// ids stay aligned with bodyData.shapes.
		for (int i = 0; i < bodyData.shapes.size(); i++) {
			ShapeInBody data = bodyData.shapes.elementAt(i);
			ShapeData sd = data.shapeData;
			if (sd.shapeType == ShapeData.ROUND)
				ibodys.add(addRound(world, data, sd, 0, 0));
			else if (sd.shapeType == ShapeData.POLYGON)
				ibodys.add(addPolygon(world, data, sd, 0, 0));
			else
				ibodys.add(null);
		}
		addJoints(world, bodyData, ibodys);
		world.setBodies(ibodys);
		tracer.OnObjectAddFinished();
		return world;
	}

	/**
	 * Builds into a freshly constructed CatWorld created with CatWorld.gEarth and true.
	 */
	public CatWorld buildWorld(BodyData bodyData, boolean wall) {
		return buildWorld(bodyData, new CatWorld(CatWorld.gEarth, true), wall);
	}

	/**
	 * Full load path: reads the data file, preloads its textures, then builds the map numbered
	 * mapno; exceptions from loading reach the caller.
	 */
	public CatWorld buildWorld(String wfpath, int mapno, boolean wall) throws Exception {
		DataManager data = DataManager.createWorldData(wfpath);
		buffWorld(data);
		return buildWorld(data.getBodys().getBodyData(mapno), wall);
	}

	/**
	 * Replaces the listener for later builds; bodies already added are not reported again.
	 */
	public void setTracer(ObjectTracer tracer) {
		this.tracer = tracer;
	}

}
