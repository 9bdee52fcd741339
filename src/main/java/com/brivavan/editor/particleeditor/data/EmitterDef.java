package com.brivavan.editor.particleeditor.data;

import com.brivavan.particle.emitter.BaseParticleEmitter;
import com.brivavan.particle.emitter.PolygonParticleEmitter;
import com.brivavan.particle.emitter.RectangleOutlineParticleEmitter;
import com.brivavan.particle.emitter.RectangleParticleEmitter;
import com.brivavan.particle.emitter.RotateRectangleOutlineParticleEmitter;
import com.brivavan.particle.emitter.RotateRectangleParticleEmitter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The emitter of a particle system definition. Layout: int type, float centerX, float centerY,
 * float width, float height, float rotateAngle (radians), int point count, then x and y floats
 * per point. Every type stores every field; each emitter uses the ones it takes.
 */
public class EmitterDef {
	public static final int RECTANGLE = 0;
	public static final int RECTANGLE_OUTLINE = 1;
	public static final int ROTATE_RECTANGLE = 2;
	public static final int ROTATE_RECTANGLE_OUTLINE = 3;
	/**
	 * The points (pathX, pathY) are the polygon's vertices, spawn positions themselves: the centre
	 * does not move them.
	 */
	public static final int POLYGON = 4;

	public int type = RECTANGLE;
	public float centerX, centerY;
	public float width, height;
	public float rotateAngle;
	public float[] pathX = new float[0];
	public float[] pathY = new float[0];
	/**
	 * The blending flag given to read(in, multiplie); it is not part of the file.
	 */
	public boolean multiplie;

	/**
	 * Builds the emitter the definition describes.
	 */
	public static BaseParticleEmitter getEmitter(EmitterDef def) {
		switch (def.type) {
		case RECTANGLE_OUTLINE:
			return new RectangleOutlineParticleEmitter(def.centerX, def.centerY, def.width, def.height);
		case ROTATE_RECTANGLE:
			RotateRectangleParticleEmitter rr = new RotateRectangleParticleEmitter(def.centerX, def.centerY, def.width, def.height);
			rr.setRotateAngle(def.rotateAngle);
			return rr;
		case ROTATE_RECTANGLE_OUTLINE:
			RotateRectangleOutlineParticleEmitter ro = new RotateRectangleOutlineParticleEmitter(def.centerX, def.centerY, def.width,
					def.height);
			ro.setRotateAngle(def.rotateAngle);
			return ro;
		case POLYGON:
			PolygonParticleEmitter p = new PolygonParticleEmitter(def.centerX, def.centerY);
			p.setPath(def.pathX, def.pathY);
			return p;
		default:
			return new RectangleParticleEmitter(def.centerX, def.centerY, def.width, def.height);
		}
	}

	public EmitterDef read(DataInputStream in) throws IOException {
		type = in.readInt();
		centerX = in.readFloat();
		centerY = in.readFloat();
		width = in.readFloat();
		height = in.readFloat();
		rotateAngle = in.readFloat();
		int n = in.readInt();
		pathX = new float[n];
		pathY = new float[n];
		for (int i = 0; i < n; i++) {
			pathX[i] = in.readFloat();
			pathY[i] = in.readFloat();
		}
		return this;
	}

	/**
	 * Same layout as read(in); also keeps the system's blending flag.
	 */
	public EmitterDef read(DataInputStream in, boolean multiplie) throws IOException {
		this.multiplie = multiplie;
		return read(in);
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeInt(type);
		out.writeFloat(centerX);
		out.writeFloat(centerY);
		out.writeFloat(width);
		out.writeFloat(height);
		out.writeFloat(rotateAngle);
		out.writeInt(pathX.length);
		for (int i = 0; i < pathX.length; i++) {
			out.writeFloat(pathX[i]);
			out.writeFloat(pathY[i]);
		}
	}
}
