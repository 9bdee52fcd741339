package com.brivavan.editor.particleeditor.data;

import com.brivavan.particle.initializer.DCircleInitializer;
import com.brivavan.particle.initializer.DGradualColorInitializer;
import com.brivavan.particle.initializer.DInjectionInitializer;
import com.brivavan.particle.initializer.IParticleInitializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One initializer of a particle system definition. Layout: int type, then the arguments of that
 * type's constructor in order:
 * INJECTION: float heading, float minVelocity, float maxVelocity, float range;
 * CIRCLE: float speed, int rotateSpeed;
 * GRADUAL_COLOR: int colorBegin, int colorEnd, float minValue, float maxValue.
 */
public class InitializerDef {
	public static final int INJECTION = 0;
	public static final int CIRCLE = 1;
	public static final int GRADUAL_COLOR = 2;

	public int type = INJECTION;
	/**
	 * Injection: heading and spread in radians, velocities in units per second.
	 */
	public float heading, minVelocity, maxVelocity, range;
	/**
	 * Circle: speed in units per second, angle step in degrees per particle.
	 */
	public float speed;
	public int rotateSpeed;
	/**
	 * Gradual colour: ARGB colours and the factor range (0 begin .. 1 end).
	 */
	public int colorBegin, colorEnd;
	public float minValue, maxValue;

	/**
	 * Builds the initializer the definition describes.
	 */
	public static IParticleInitializer getInitializer(InitializerDef def) {
		switch (def.type) {
		case CIRCLE:
			return new DCircleInitializer(def.speed, def.rotateSpeed);
		case GRADUAL_COLOR:
			return new DGradualColorInitializer(def.colorBegin, def.colorEnd, def.minValue, def.maxValue);
		default:
			return new DInjectionInitializer(def.heading, def.minVelocity, def.maxVelocity, def.range);
		}
	}

	public InitializerDef read(DataInputStream in) throws IOException {
		type = in.readInt();
		switch (type) {
		case CIRCLE:
			speed = in.readFloat();
			rotateSpeed = in.readInt();
			break;
		case GRADUAL_COLOR:
			colorBegin = in.readInt();
			colorEnd = in.readInt();
			minValue = in.readFloat();
			maxValue = in.readFloat();
			break;
		default:
			heading = in.readFloat();
			minVelocity = in.readFloat();
			maxVelocity = in.readFloat();
			range = in.readFloat();
			break;
		}
		return this;
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeInt(type);
		switch (type) {
		case CIRCLE:
			out.writeFloat(speed);
			out.writeInt(rotateSpeed);
			break;
		case GRADUAL_COLOR:
			out.writeInt(colorBegin);
			out.writeInt(colorEnd);
			out.writeFloat(minValue);
			out.writeFloat(maxValue);
			break;
		default:
			out.writeFloat(heading);
			out.writeFloat(minVelocity);
			out.writeFloat(maxVelocity);
			out.writeFloat(range);
			break;
		}
	}
}
