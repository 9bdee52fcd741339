/*
 * Keeps the editor's bodies in a vector addressed by position, and gives every new body the one
 * DataManager this collection holds.
 */
package com.brivavan.physics.worldeditor.data;

import java.util.Vector;

public class BodyDataCollection {
	public Vector<BodyData> bodyCollection;

	public DataManager dataManager;

	public BodyDataCollection(DataManager manager) {

		this.dataManager = manager;

		bodyCollection = new Vector<BodyData>();
	}

	public void addBodyData() {
		bodyCollection.addElement(new BodyData(dataManager));
	}

	public void addBodyData(BodyData data) {
		bodyCollection.addElement(data);
	}

	/**
	 * Ids below zero or at or past the size are ignored, and later bodies shift down one index.
	 */
	public void deleteBodyData(int id) {

		if (id <= -1 || id >= bodyCollection.size())
			return;

		bodyCollection.removeElementAt(id);
	}

	public int getBodyCounts() {
		return bodyCollection.size();
	}

	public BodyData getBodyData(int id) {

		if (id <= -1 || id >= bodyCollection.size())
			return null;

		return bodyCollection.elementAt(id);
	}

	/**
	 * Returns the live vector, so changes made through it show in this collection.
	 */
	public Vector<BodyData> getData() {
		return bodyCollection;
	}

	public DataManager getDataManager() {
		return dataManager;
	}

	public void setDataManager(DataManager dataManager) {
		this.dataManager = dataManager;
	}

}
