/*
 * Places one ShapeData inside a body with its own position, density, scale, rotation, physics
 * type, starting velocities and damping. The referenced shape is saved as one byte holding its id.
 * On read that byte is looked up by position in the manager's shape collection, so shapes must
 * already be loaded, with ids equal to their positions. The record layout is fixed except at its
 * end: FORWARD adds a target point and a time, BOMB adds radius, power, delay and threshold, and
 * other types add nothing.
 */
package com.brivavan.physics.worldeditor.data;

import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShapeInBody extends DataHandler {

	public ShapeData shapeData;

	public float x;

	public float y;

	public float density;

	public float zoomX;

	public float zoomY;

	public float rotateAngle;

	public DataManager dataManager;

	/**
	 * Holds one of the six byte constants DYNAMIC through BOMB, which are also the indexes into
	 * PHYSICS_TYPE_NAME.
	 */
	public byte physicsType;

	public float shapeLinearVelocityX;

	public float shapeLinearVelocityY;

	public float shapeLinearDamping;

	public float shapeAngularVelocity;

	public float shapeAngularDamping;

	public float toX, toY, time;

	public float radius, power, delay, threshold;

	public static final byte DYNAMIC = 0;

	public static final byte STATIC = 1;

	public static final byte KINEMATIC = 2;

	public static final byte BACKGROUND = 3;

	public static final byte FORWARD = 4;

	public static final byte BOMB = 5;

	public static final String[] PHYSICS_TYPE_NAME = { "动态的物体", "静止的物体",
			"运动的物体", "装饰物", "往返的物体", "炸弹" };

	/**
	 * 精灵的相撞标识，可以互相碰撞
	 */
	public static final short DEFAULT_CATEGORY = 0x0001;

	public static final short DEFAULT_MASK = 0x0001;

	public static final short BACKGROUND_CATEGORY = 0x0002;

	/**
	 * Covers both category bits 0x0001 and 0x0002.
	 */
	public static final short BACKGROUND_MASK = 0x0003;

	/**
	 * Only this constructor sets dataManager, which read needs for the shape lookup.
	 */
	public ShapeInBody(DataManager manager) {
		this.dataManager = manager;
	}

	public ShapeInBody(ShapeData shapeData, float x, float y) {
		this.shapeData = shapeData;

		this.x = x;

		this.y = y;

		this.zoomX = 1;

		this.zoomY = 1;

		this.rotateAngle = 0;
	}

	public ShapeInBody(ShapeData shapeData, float x, float y, float zoom,
			float angle) {
		this.shapeData = shapeData;

		this.x = x;

		this.y = y;

		this.zoomX = zoom;

		this.zoomY = zoom;

		this.rotateAngle = angle;
	}

	public Vector2[] getVertices() {

		return null;

	}

	@Override
	public void read(DataInputStream in) throws IOException {

		// An id outside the shape collection leaves shapeData null.
		shapeData = dataManager.getShapes().getShapeData(in.readByte());

		x = in.readFloat();

		y = in.readFloat();

		density = in.readFloat();

		zoomX = in.readFloat();

		zoomY = in.readFloat();

		rotateAngle = in.readFloat();

		physicsType = in.readByte();

		shapeLinearVelocityX = in.readFloat();

		shapeLinearVelocityY = in.readFloat();

		shapeLinearDamping = in.readFloat();

		shapeAngularVelocity = in.readFloat();

		shapeAngularDamping = in.readFloat();

		// These extra fields must mirror write exactly, or every later record in the stream would
		// be read out of step.
		if (physicsType == FORWARD) {
			toX = in.readFloat();

			toY = in.readFloat();

			time = in.readFloat();
		} else if (physicsType == BOMB) {
			radius = in.readFloat();

			power = in.readFloat();

			delay = in.readFloat();

			threshold = in.readFloat();
		}

	}

	@Override
	public void write(DataOutputStream out) throws Exception {

		out.writeByte(shapeData.id);

		out.writeFloat(x);

		out.writeFloat(y);

		out.writeFloat(density);

		out.writeFloat(zoomX);

		out.writeFloat(zoomY);

		out.writeFloat(rotateAngle);

		out.writeByte(physicsType);

		out.writeFloat(shapeLinearVelocityX);

		out.writeFloat(shapeLinearVelocityY);

		out.writeFloat(shapeLinearDamping);

		out.writeFloat(shapeAngularVelocity);

		out.writeFloat(shapeAngularDamping);

		if (physicsType == FORWARD) {
			out.writeFloat(toX);

			out.writeFloat(toY);

			out.writeFloat(time);
		} else if (physicsType == BOMB) {
			out.writeFloat(radius);

			out.writeFloat(power);

			out.writeFloat(delay);

			out.writeFloat(threshold);
		}

	}

}
