package com.brivavan.engine.animation.sprite;

/**
 * A typed rectangle of a frame, relative to the frame origin (type 0 collision, 1 hurt).
 */
public class CollisionArea {
	public int type;
	public float x, y;
	public int width, height;

	public float centerX() {
		return x + width / 2f;
	}

	public float centerY() {
		return y + height / 2f;
	}
}
