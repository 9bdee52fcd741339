/*
 * A float rectangle whose inside test counts points on its left and top edges but not on its right
 * and bottom ones.
 */
package com.brivavan.engine.util;

public class Rectangle {
	public float x, y, width, height;

	public Rectangle() {
	}

	public Rectangle(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean inside(float px, float py) {
		return Tool.inside(px, py, x, y, width, height);
	}
}
