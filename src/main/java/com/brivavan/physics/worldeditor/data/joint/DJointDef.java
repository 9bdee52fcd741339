package com.brivavan.physics.worldeditor.data.joint;

import com.badlogic.gdx.math.Vector2;
import com.brivavan.physics.worldeditor.data.DataHandler;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A joint between two shapes of a body. type is written first and read by the body, which then
 * calls getJointDef(type) and read(); bodyAId and bodyBId index the body's shapes, and joint1 is
 * the anchor offset in editor pixels from shape A's world center.
 */
public class DJointDef extends DataHandler {
	public static final int REVOLUTE = 1;

	public static final int WELD = 8;

	public static final int WHEEL = 11;

	public int type;

	public int bodyAId, bodyBId;

	// resolved from the ids when the body is read
	public ShapeInBody bodyA, bodyB;

	public boolean collideConnected;

	public Vector2 joint1 = new Vector2();

	public DJointDef(int type) {
		this.type = type;
	}

	/**
	 * Returns null for a type other than revolute, weld or wheel.
	 */
	public static DJointDef getJointDef(int type) {
		switch (type) {
		case REVOLUTE:
			return new DRevoluteJointDef();
		case WELD:
			return new DWeldJointDef();
		case WHEEL:
			return new DWheelJointDef();
		default:
			return null;
		}
	}

	/**
	 * Reads the fields after the type: bodyAId, bodyBId, collideConnected, joint1 x and y.
	 */
	@Override
	public void read(DataInputStream in) throws IOException {
		bodyAId = in.readInt();

		bodyBId = in.readInt();

		collideConnected = in.readBoolean();

		joint1.set(in.readFloat(), in.readFloat());
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
		out.writeInt(type);

		out.writeInt(bodyAId);

		out.writeInt(bodyBId);

		out.writeBoolean(collideConnected);

		out.writeFloat(joint1.x);

		out.writeFloat(joint1.y);
	}
}
