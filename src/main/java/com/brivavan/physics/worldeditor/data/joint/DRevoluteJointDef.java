/*
 * Extends the common joint record with limit and motor settings, reading and writing them right
 * after the fields DJointDef handles so the stream order matches on both sides.
 */
package com.brivavan.physics.worldeditor.data.joint;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Revolute joint: after the common fields, enableLimit, lowerAngle, upperAngle (radians),
 * enableMotor, motorSpeed, maxMotorTorque.
 */
public class DRevoluteJointDef extends DJointDef {
	public boolean enableLimit;

	public float lowerAngle, upperAngle;

	public boolean enableMotor;

	public float motorSpeed, maxMotorTorque;

	public DRevoluteJointDef() {
		super(REVOLUTE);
	}

	@Override
	public void read(DataInputStream in) throws IOException {
		// The base fields come first. write calls super.write, which also emits the type, so read
		// and write must keep the same field order after it.
		super.read(in);

		enableLimit = in.readBoolean();

		lowerAngle = in.readFloat();

		upperAngle = in.readFloat();

		enableMotor = in.readBoolean();

		motorSpeed = in.readFloat();

		maxMotorTorque = in.readFloat();
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
		super.write(out);

		out.writeBoolean(enableLimit);

		out.writeFloat(lowerAngle);

		out.writeFloat(upperAngle);

		out.writeBoolean(enableMotor);

		out.writeFloat(motorSpeed);

		out.writeFloat(maxMotorTorque);
	}
}
