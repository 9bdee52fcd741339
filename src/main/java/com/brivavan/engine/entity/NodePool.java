/*
 * Recycles pathfinder Node objects through a static array. newObject scans the array for a free
 * slot and doubles it when none is free, and reset marks every node free again.
 */
package com.brivavan.engine.entity;

import com.badlogic.gdx.Gdx;

public class NodePool {
	private static Node[] nodes;
	private static NodePool instance = new NodePool(1024);

	public NodePool(int num) {
		nodes = new Node[num];
		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = new Node();
		}
	}

	protected static Node newObject() {
		int newLength = 0;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new Node();
				return nodes[i];
			} else if (!nodes[i].inUsing) {
				return nodes[i].reset();
			}
		}
		Node[] oldNodes = nodes;
		// When every slot is busy the array doubles, for example from 1024 to 2048, and the
		// recursive call then fills the first new null slot, index 1024.
		newLength = nodes.length * 2;
		Gdx.app.debug("cat-engine", "Node Pool Doble List: " + newLength);
		nodes = new Node[newLength];
		for (int i = 0; i < oldNodes.length; i++) {
			nodes[i] = oldNodes[i];
		}
		return newObject();
	}

	protected static void reset() {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null)
				nodes[i].inUsing = false;
		}
	}
}
