/*
 * Owns a whole world as one shape collection and one body collection, both given this manager so
 * bodies can resolve shape references. A world stream holds the MIME header, then the shape count
 * and shapes, then the body count and bodies. Shapes come first because each shape instance in a
 * body looks up its shape by index while reading. Instances come only from the createWorldData
 * factories, which read at once.
 */
package com.brivavan.physics.worldeditor.data;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataManager extends DataHandler {

	public ShapeDataCollection shapeDatas;

	public BodyDataCollection bodyDatas;

	public static final String MIME = "PhysicsWorld";

	private DataManager() {

		this.shapeDatas = new ShapeDataCollection(this);

		this.bodyDatas = new BodyDataCollection(this);
	}

	/**
	 * Only IOException is caught and printed, and the manager is returned even if reading stopped
	 * partway, holding whatever was read.
	 */
	public static DataManager createWorldData(DataInputStream in) {
		DataManager data = new DataManager();

		try {
			data.read(in);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return data;
	}

	public static DataManager createWorldData(String url) {
		DataManager data = new DataManager();

		try {
			data.read(Tool.getDataInputStream(url));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return data;
	}

	public BodyData getBody(int id) {
		return bodyDatas.getBodyData(id);
	}

	public BodyDataCollection getBodys() {
		return bodyDatas;
	}

	public ShapeDataCollection getShapes() {
		return shapeDatas;
	}

	@Override
	public void read(DataInputStream in) throws IOException {

		// On any other header the read stops here and leaves both collections unchanged.
		String mime = in.readUTF();

		if (!mime.equals(MIME)) {
			Gdx.app.debug("cat-engine", "错误的文件格式!");
			return;
		}

		int count = in.readInt();

		for (int i = 0; i < count; i++) {
			ShapeData data = new ShapeData();

			data.read(in);

			// The id equals the shape's position, which is the byte a ShapeInBody saves and later
			// resolves by index.
			data.id = i;

			shapeDatas.addShapeData(data);
		}

		count = in.readInt();

		for (int i = 0; i < count; i++) {
			BodyData data = new BodyData(this);

			data.read(in);

			// Gives each body the index it loads at, so the third body read gets id 2.
			data.id = i;

			bodyDatas.addBodyData(data);
		}

		for (int i = 0; i < shapeDatas.getShapeCounts(); i++) {
			shapeDatas.getShapeData(i);
		}

		for (int i = 0; i < bodyDatas.getBodyCounts(); i++) {

			bodyDatas.getBodyData(i);

		}

	}

	/**
	 * Exceptions are printed, not thrown, so a caller cannot tell whether the file loaded.
	 */
	public void read(File file) {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			read(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Errors are printed; false tells the caller the world was not saved.
	 */
	public boolean save(File file) {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			write(out);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void write(DataOutputStream out) throws Exception {

		out.writeUTF(MIME);

		// 写图形数据
		writeCollection(out, shapeDatas.getData());

		// 写刚体数据
		writeCollection(out, bodyDatas.getData());

	}

}
