package com.brivavan.engine.entity;

/**
 * A tile in an A* search: its place, the node it was reached from, its cost from the start, and
 * its link in the open or closed list.
 */
public class Node {
	public int x, y;
	/**
	 * Cost from the start: 10 per straight step, 14 per diagonal one.
	 */
	public int c;
	public Node fatherNode;
	public Node nextNode;
	public boolean inUsing;

	/**
	 * Takes the node into use at (x, y), reached from father (null for the start).
	 */
	public Node set(int x, int y, Node father) {
		this.x = x;
		this.y = y;
		this.fatherNode = father;
		this.nextNode = null;
		this.inUsing = true;
		if (father == null) {
			c = 0;
		} else {
			c = father.c + (x != father.x && y != father.y ? 14 : 10);
		}
		return this;
	}

	public Node reset() {
		fatherNode = null;
		nextNode = null;
		inUsing = false;
		c = 0;
		return this;
	}
}
