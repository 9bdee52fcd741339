package com.brivavan.editor.particleeditor.data;

import com.brivavan.particle.emitter.BaseParticleEmitter;
import com.brivavan.particle.modifier.DAttractorModifier;
import com.brivavan.particle.modifier.DColorChangeModifier;
import com.brivavan.particle.modifier.DPosChangeModifier;
import com.brivavan.particle.modifier.IParticleModifier;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One modifier of a particle system definition. Layout: int type, then the arguments of that
 * type's constructor in order:
 * ATTRACTOR: float centerX, float centerY, float radius, float acceleration, float fromTime,
 * float toTime;
 * COLOR_CHANGE: int colorBegin, int colorEnd, float fromTime, float toTime;
 * POS_CHANGE: float centerX, float centerY, float radius, float fromTime, float toTime.
 */
public class ModifierDef {
	public static final int ATTRACTOR = 0;
	public static final int COLOR_CHANGE = 1;
	/**
	 * Moves the system's emitter round a circle.
	 */
	public static final int POS_CHANGE = 2;

	public int type = ATTRACTOR;
	/**
	 * Attractor: centre with y down from the screen top; position change: the circle's centre in
	 * the emitter's coordinates.
	 */
	public float centerX, centerY, radius;
	public float acceleration;
	/**
	 * Colour change: ARGB colours.
	 */
	public int colorBegin, colorEnd;
	/**
	 * The particle lifetime window in seconds.
	 */
	public float fromTime, toTime;

	/**
	 * Builds the modifier the definition describes; a position change moves the given emitter.
	 */
	public static IParticleModifier getModifier(BaseParticleEmitter emitter, ModifierDef def) {
		switch (def.type) {
		case COLOR_CHANGE:
			return new DColorChangeModifier(def.colorBegin, def.colorEnd, def.fromTime, def.toTime);
		case POS_CHANGE:
			return new DPosChangeModifier(emitter, def.centerX, def.centerY, def.radius, def.fromTime, def.toTime);
		default:
			return new DAttractorModifier(def.centerX, def.centerY, def.radius, def.acceleration, def.fromTime, def.toTime);
		}
	}

	public ModifierDef read(DataInputStream in) throws IOException {
		type = in.readInt();
		switch (type) {
		case COLOR_CHANGE:
			colorBegin = in.readInt();
			colorEnd = in.readInt();
			break;
		case POS_CHANGE:
			centerX = in.readFloat();
			centerY = in.readFloat();
			radius = in.readFloat();
			break;
		default:
			centerX = in.readFloat();
			centerY = in.readFloat();
			radius = in.readFloat();
			acceleration = in.readFloat();
			break;
		}
		fromTime = in.readFloat();
		toTime = in.readFloat();
		return this;
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeInt(type);
		switch (type) {
		case COLOR_CHANGE:
			out.writeInt(colorBegin);
			out.writeInt(colorEnd);
			break;
		case POS_CHANGE:
			out.writeFloat(centerX);
			out.writeFloat(centerY);
			out.writeFloat(radius);
			break;
		default:
			out.writeFloat(centerX);
			out.writeFloat(centerY);
			out.writeFloat(radius);
			out.writeFloat(acceleration);
			break;
		}
		out.writeFloat(fromTime);
		out.writeFloat(toTime);
	}
}
