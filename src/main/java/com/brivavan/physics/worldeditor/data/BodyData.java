/*
 * Holds one editable body: its name, world size, the shape instances placed in it, joints between
 * those instances and a list of rectangles. read takes them in a fixed order: name, width, height,
 * shapes, joints, rects. Shapes must be read before joints, because each joint finds its two ends
 * by index in this body's shape list.
 */
package com.brivavan.physics.worldeditor.data;

import com.brivavan.physics.worldeditor.data.joint.DJointDef;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class BodyData extends DataHandler {
	public String bodyName;

	public int id;

	/**
	 * These defaults of 720 by 480 last only until read overwrites them.
	 */
	public int worldWidth = 720;

	public int worldHeight = 480;

	public DataManager dataManager;

	public Vector<ShapeInBody> shapes;

	public Vector<DJointDef> joints;

	public Vector<DataRect> rects;

	public BodyData(DataManager dataManager) {
		this.dataManager = dataManager;

		shapes = new Vector<ShapeInBody>();

		joints = new Vector<DJointDef>();

		rects = new Vector<DataRect>();

		bodyName = "body";
	}

	/**
	 * Returns null for an index below zero or past the end, so a joint that points at a missing
	 * shape resolves to null.
	 */
	public ShapeInBody getBodyShape(int id) {

		if (id <= -1 || shapes.size() <= id)
			return null;

		return shapes.elementAt(id);

	}

	@Override
	public void read(DataInputStream in) throws IOException {

		bodyName = in.readUTF();

		worldWidth = in.readInt();

		worldHeight = in.readInt();

		int count = in.readInt();

		for (int i = 0; i < count; i++) {
			ShapeInBody shape = new ShapeInBody(dataManager);

			shape.read(in);

			shapes.add(shape);
		}

		count = in.readInt();

		for (int i = 0; i < count; i++) {
			// Each joint record starts with a type int, and DJointDef.getJointDef turns it into
			// the object that reads the rest of the record.
			int type = in.readInt();

			DJointDef jd = DJointDef.getJointDef(type);

			jd.read(in);

			jd.bodyA = getBodyShape(jd.bodyAId);

			jd.bodyB = getBodyShape(jd.bodyBId);

			// joints whose shapes cannot be resolved are dropped
			if (jd.bodyA != null && jd.bodyB != null)
				joints.add(jd);
		}

		count = in.readInt();

		for (int i = 0; i < count; i++) {
			DataRect rect = new DataRect();

			rect.type = in.readInt();

			rect.x = in.readInt();

			rect.y = in.readInt();

			rect.width = in.readInt();

			rect.height = in.readInt();

			rects.add(rect);
		}

	}

	@Override
	public void write(DataOutputStream out) throws Exception {

		out.writeUTF(bodyName);

		out.writeInt(worldWidth);

		out.writeInt(worldHeight);

		writeCollection(out, shapes);

		writeCollection(out, joints);

		writeCollection(out, rects);
	}

}
