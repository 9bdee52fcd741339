package com.brivavan.physics.worldeditor.data;

import java.util.Vector;

/**
 * Shapes are addressed by their position in this vector.
 */
public class ShapeDataCollection {
	public Vector<ShapeData> shapeCollection;

	public DataManager dataManager;

	public ShapeDataCollection(DataManager manager) {

		this.dataManager = manager;

		shapeCollection = new Vector();
	}

	public ShapeData addShapeData() {
		ShapeData data = new ShapeData();

		shapeCollection.addElement(data);

		return data;
	}

	public ShapeData addShapeData(ShapeData data) {

		shapeCollection.addElement(data);

		return data;
	}

	/**
	 * Out-of-range ids are ignored. Later shapes move down one index, but their id fields do not
	 * change.
	 */
	public void deleteShapeData(int id) {

		if (id <= -1 || id >= shapeCollection.size())
			return;

		shapeCollection.removeElementAt(id);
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
