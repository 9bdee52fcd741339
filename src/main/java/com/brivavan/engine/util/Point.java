/*
 * A mutable integer point that translate shifts in place.
 */
package com.brivavan.engine.util;

public class Point {
	public int x, y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void translate(int dx, int dy) {
		x += dx;
		y += dy;
	}
}
