package com.brivavan.engine.animation.normal;

import com.brivavan.engine.util.Tool;

/**
 * A typed rectangle of a frame, relative to the frame origin (type 0 collision, 1 hurt). Also
 * used on its own as a screen area.
 */
public class CollisionArea {
	public int type;
	public float x, y;
	public int width, height;

	/**
	 * Width and height are cut to whole pixels.
	 */
	public void setBounds(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = (int) width;
		this.height = (int) height;
	}

	public float centerX() {
		return x + width / 2f;
	}

	public float centerY() {
		return y + height / 2f;
	}

	public boolean contains(float px, float py) {
		return Tool.inside(px, py, x, y, width, height);
	}
}
