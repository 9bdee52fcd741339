/*
 * Applies three particle modifiers to one shared Particle whose age is advanced with onUpdate. The
 * attractor pulls only within its radius. The colour change runs only inside its time window. The
 * position change moves the emitter around a centre only inside its window.
 */
package com.brivavan.particle.modifier;

import static org.junit.Assert.assertEquals;

import com.brivavan.engine.Global;
import com.brivavan.particle.Particle;
import com.brivavan.particle.emitter.RectangleParticleEmitter;

import org.junit.Test;

public class ModifierTest {
	private final Particle p = new Particle();

	@Test
	public void attractorPullsInsideItsRadiusOnly() {
		Global.scrHeight = 480;
		// Centre (100, 380) from the screen top is (100, 100) in particle coordinates.
		DAttractorModifier attractor = new DAttractorModifier(100, 380, 100, 2, 0, 10);
		p.setPosition(150, 100);
		p.onUpdate(0.5f);
		attractor.onUpdateParticle(p);
		// Inside the radius, the pull leaves an x velocity of -1 toward the centre, so one second
		// moves the particle from 150 to 149.
		p.onUpdate(1);
		assertEquals(-1, p.getVelocityX(), 1e-4f);
		assertEquals(149, p.getX(), 1e-4f);
		// Out of the radius the pull is gone and the velocity stays.
		p.setPosition(300, 100);
		attractor.onUpdateParticle(p);
		p.onUpdate(1);
		assertEquals(-1, p.getVelocityX(), 1e-4f);
		assertEquals(0, p.getVelocityY(), 1e-4f);
	}

	@Test
	public void colourChangesOverItsWindow() {
		// The change runs from age 1 to age 3, from blue to red.
		DColorChangeModifier change = new DColorChangeModifier(0xff0000ff, 0xffff0000, 1, 3);
		p.setColor(1, 1, 1, 0.25f);
		p.onUpdate(0.5f);
		change.onUpdateParticle(p);
		// At age 0.5 the window has not started, so green is still 1.
		assertEquals(1, p.getColor().g, 0);
		p.onUpdate(1.5f);
		change.onUpdateParticle(p);
		// At age 2, halfway through, red and blue are both 127/255, and the particle's own alpha
		// is kept.
		assertEquals(127 / 255f, p.getColor().r, 1e-3f);
		assertEquals(127 / 255f, p.getColor().b, 1e-3f);
		assertEquals(0.25f, p.getColor().a, 0);
	}

	@Test
	public void positionChangeOrbitsTheEmitterDuringItsWindow() {
		RectangleParticleEmitter emitter = new RectangleParticleEmitter(0, 0, 1, 1);
		DPosChangeModifier orbit = new DPosChangeModifier(emitter, 50, 50, 10, 0, 5);
		p.onUpdate(1);
		for (int i = 0; i < 90; i++) {
			orbit.onUpdateParticle(p);
		}
		// The emitter ends 10 from (50,50) along x.
		assertEquals(60, emitter.getCenterX(), 1e-3f);
		assertEquals(50, emitter.getCenterY(), 1e-3f);
		// At age 6 the window of 0 to 5 has ended, so the emitter stays where it was.
		p.onUpdate(5);
		orbit.onUpdateParticle(p);
		assertEquals(60, emitter.getCenterX(), 1e-3f);
	}
}
