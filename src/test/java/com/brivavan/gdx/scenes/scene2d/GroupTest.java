package com.brivavan.gdx.scenes.scene2d;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

public class GroupTest {
	@Test
	public void toChildCoordinatesUndoesPositionRotationAndScale() {
		Actor child = new Actor();
		child.x = 100;
		child.y = 50;
		child.rotation = 90;
		child.setScale(2);
		Vector2 out = new Vector2();

		// (100, 70) is 20 above the child; turned back by 90 degrees that is 20 along x, halved.
		Group.toChildCoordinates(child, 100, 70, out);
		assertEquals(10, out.x, 1e-4);
		assertEquals(0, out.y, 1e-4);
	}
}
