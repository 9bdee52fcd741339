package com.brivavan.gdx.scenes.scene2d;

import com.badlogic.gdx.math.Vector2;

/**
 * An actor that holds the stage's other actors.
 */
public class Group extends Actor {
	/**
	 * Converts (x, y) from the parent's coordinates into child's: the position is taken off, then
	 * the rotation and scale undone. A child at the origin with no rotation and scale 1 gives the
	 * point back unchanged.
	 */
	public static void toChildCoordinates(Actor child, float x, float y, Vector2 out) {
		out.set(x - child.x, y - child.y);
		if (child.rotation != 0) {
			out.rotate(-child.rotation);
		}
		out.x /= child.scaleX;
		out.y /= child.scaleY;
	}
}
