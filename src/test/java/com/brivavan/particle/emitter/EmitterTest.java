/*
 * Samples each emitter's getPositionOffset hundreds of times into one shared two-element array.
 * Area emitters must stay inside their rectangle. Outline emitters must land on an edge, and must
 * hit both vertical and horizontal edges away from the corners. Rotated shapes must turn about
 * their centre, and a polygon path must spawn only on its segments.
 */
package com.brivavan.particle.emitter;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EmitterTest {
	private final float[] p = new float[2];

	@Test
	public void rectanglesSpawnInsideAndOnTheEdge() {
		// With centre (100,50) and size 40 x 20, the rectangle spans x 80..120 and y 40..60.
		RectangleParticleEmitter area = new RectangleParticleEmitter(100, 50, 40, 20);
		RectangleOutlineParticleEmitter outline = new RectangleOutlineParticleEmitter(100, 50, 40, 20);
		boolean side = false, topOrBottom = false;
		for (int i = 0; i < 500; i++) {
			area.getPositionOffset(p);
			assertTrue(p[0] >= 80 && p[0] <= 120 && p[1] >= 40 && p[1] <= 60);
			outline.getPositionOffset(p);
			assertTrue(p[0] >= 80 && p[0] <= 120 && p[1] >= 40 && p[1] <= 60);
			boolean onSide = p[0] == 80 || p[0] == 120;
			boolean onTopOrBottom = p[1] == 40 || p[1] == 60;
			assertTrue(onSide || onTopOrBottom);
			// Only hits on a vertical edge that are not also on a horizontal one count, which
			// leaves the corners out.
			side |= onSide && !onTopOrBottom;
			topOrBottom |= onTopOrBottom && !onSide;
		}
		// Not only the corners: points along both kinds of edges.
		assertTrue(side && topOrBottom);
	}

	@Test
	public void rotatedRectanglesTurnAboutTheCentre() {
		RotateRectangleParticleEmitter area = new RotateRectangleParticleEmitter(100, 50, 40, 20);
		area.setRotateAngle((float) (Math.PI / 2));
		RotateRectangleOutlineParticleEmitter outline = new RotateRectangleOutlineParticleEmitter(0, 0, 40, 20);
		outline.setRotateAngle((float) (Math.PI / 2));
		boolean side = false, topOrBottom = false;
		for (int i = 0; i < 500; i++) {
			// A quarter turn makes the 40 x 20 rectangle 20 wide and 40 high.
			area.getPositionOffset(p);
			// The 0.01 slack covers float rounding in the rotated coordinates.
			assertTrue(Math.abs(p[0] - 100) <= 10.01f && Math.abs(p[1] - 50) <= 20.01f);
			outline.getPositionOffset(p);
			float x = Math.abs(p[0]), y = Math.abs(p[1]);
			assertTrue(x <= 10.01f && y <= 20.01f && (x > 9.99f || y > 19.99f));
			// The y < 19 and x < 9 limits keep points near a corner from counting as an edge hit.
			side |= x > 9.99f && y < 19;
			topOrBottom |= y > 19.99f && x < 9;
		}
		// The turned outline's edges, not only its corners.
		assertTrue(side && topOrBottom);
	}

	@Test
	public void polygonSpawnsOnItsSegments() {
		PolygonParticleEmitter poly = new PolygonParticleEmitter(0, 0);
		poly.setPath(new float[] { 0, 10, 10 }, new float[] { 0, 0, 10 });
		for (int i = 0; i < 200; i++) {
			poly.getPositionOffset(p);
			// The path (0,0), (10,0), (10,10) gives a bottom segment and a right segment. No point
			// may fall on the diagonal back to the start.
			assertTrue(p[1] == 0 && p[0] >= 0 && p[0] <= 10 || p[0] == 10 && p[1] >= 0 && p[1] <= 10);
		}
	}
}
