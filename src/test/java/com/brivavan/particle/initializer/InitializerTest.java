/*
 * Runs three particle initializers on one shared Particle and checks the velocity or colour each
 * one sets: a cone of headings and speeds, a circle that turns by a fixed step on every call, and
 * a colour picked between two ends.
 */
package com.brivavan.particle.initializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivavan.particle.Particle;

import org.junit.Test;

public class InitializerTest {
	private final Particle p = new Particle();

	@Test
	public void injectionShootsInsideTheCone() {
		// Heading 0 is +Y; the cone opens a quarter turn toward +X.
		DInjectionInitializer cone = new DInjectionInitializer(0, 10, 20, (float) (Math.PI / 2));
		for (int i = 0; i < 300; i++) {
			cone.onInitializeParticle(p);
			double speed = Math.hypot(p.getVelocityX(), p.getVelocityY());
			// The speed lies in [10, 20) within 1e-3. Both components being non-negative keeps the
			// heading inside the quarter turn from +Y to +X.
			assertTrue(speed >= 10 - 1e-3 && speed < 20 + 1e-3);
			assertTrue(p.getVelocityX() >= -1e-3 && p.getVelocityY() >= -1e-3);
		}
	}

	@Test
	public void circleTurnsEachParticleByTheStep() {
		DCircleInitializer circle = new DCircleInitializer(10, 90);
		// At speed 10 with a 90-degree step, successive calls start along +X and then turn through
		// -Y, -X and +Y.
		float[][] expected = { { 10, 0 }, { 0, -10 }, { -10, 0 }, { 0, 10 } };
		for (float[] v : expected) {
			circle.onInitializeParticle(p);
			assertEquals(v[0], p.getVelocityX(), 1e-3f);
			assertEquals(v[1], p.getVelocityY(), 1e-3f);
		}
	}

	@Test
	public void gradualColourPicksAColourBetweenTheEnds() {
		p.setColor(1, 1, 1, 0.5f);
		new DGradualColorInitializer(0xff000000, 0xffff8000, 0.5f, 0.5f).onInitializeParticle(p);
		// Half of 0xff red is 127/255, and half of 0x80 green is 64/255. The particle's alpha of
		// 0.5 is left as it was.
		assertEquals(127 / 255f, p.getColor().r, 1e-3f);
		assertEquals(64 / 255f, p.getColor().g, 1e-3f);
		assertEquals(0, p.getColor().b, 1e-3f);
		assertEquals(0.5f, p.getColor().a, 0);
	}
}
