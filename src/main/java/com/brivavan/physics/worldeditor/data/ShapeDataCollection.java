package com.brivavan.physics.worldeditor.data;

import java.util.Vector;

/**
 * Shapes are addressed by their position in this vector; each shape's id is kept equal to it.
 */
public class ShapeDataCollection {
	public Vector<ShapeData> shapeCollection;

	public DataManager dataManager;

	public ShapeDataCollection(DataManager manager) {

		this.dataManager = manager;

		shapeCollection = new Vector<ShapeData>();
	}

	public ShapeData addShapeData() {
		ShapeData data = new ShapeData();

		data.id = shapeCollection.size();

		shapeCollection.addElement(data);

		return data;
	}

	public ShapeData addShapeData(ShapeData data) {

		data.id = shapeCollection.size();

		shapeCollection.addElement(data);

		return data;
	}

	/**
	 * Out-of-range ids are ignored. Later shapes move down one index, and their id fields follow,
	 * since bodies save a shape by its id and load it by position.
	 */
	public void deleteShapeData(int id) {

		if (id <= -1 || id >= shapeCollection.size())
			return;

		shapeCollection.removeElementAt(id);

		for (int i = id; i < shapeCollection.size(); i++)
			shapeCollection.elementAt(i).id = i;
	}

	/**
	 * Returns the backing vector itself, not a copy.
	 */
	public Vector<ShapeData> getData() {
		return shapeCollection;
	}

	public DataManager getDataManager() {
		return dataManager;
	}

	public int getShapeCounts() {
		return shapeCollection.size();
	}

	/**
	 * Returns null for negative or too-large ids. ShapeInBody.read passes a byte read from the
	 * file straight in here.
	 */
	public ShapeData getShapeData(int id) {

		if (id <= -1 || id >= shapeCollection.size())
			return null;

		return shapeCollection.elementAt(id);
	}

	public void setDataManager(DataManager dataManager) {
		this.dataManager = dataManager;
	}

}
