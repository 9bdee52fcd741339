/*
 * Extends the common joint record with spring and motor settings, serialised right after the
 * common fields, in the same order by read and write.
 */
package com.brivavan.physics.worldeditor.data.joint;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Wheel joint: after the common fields, frequencyHz, dampingRatio, enableMotor, motorSpeed,
 * maxMotorTorque.
 */
public class DWheelJointDef extends DJointDef {
	public float frequencyHz, dampingRatio;

	public boolean enableMotor;

	public float motorSpeed, maxMotorTorque;

	public DWheelJointDef() {
		super(WHEEL);
	}

	@Override
	public void read(DataInputStream in) throws IOException {
		// The type was already read by the body that chose this class, so only the common fields
		// are read here, before the wheel's own.
		super.read(in);

		frequencyHz = in.readFloat();

		dampingRatio = in.readFloat();

		enableMotor = in.readBoolean();

		motorSpeed = in.readFloat();

		maxMotorTorque = in.readFloat();
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
		super.write(out);

		out.writeFloat(frequencyHz);

		out.writeFloat(dampingRatio);

		out.writeBoolean(enableMotor);

		out.writeFloat(motorSpeed);

		out.writeFloat(maxMotorTorque);
	}
}
