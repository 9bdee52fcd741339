/*
 * Drives CatParticleSystem through update and draw with a texture-less 8 x 4 region and a Graphics
 * subclass that records each draw. system() places the emitter at (400,200) and gives every new
 * particle a fixed x velocity. The tests show a rate of 10 per second with at most 5 alive. They
 * cover fractional spawning, the cap, particles that leave the screen and free their slots, and
 * drawing that is centred, coloured and additive.
 */
package com.brivavan.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.Global;
import com.brivavan.engine.notifier.HeadlessFont;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.emitter.RectangleParticleEmitter;
import com.brivavan.particle.initializer.IParticleInitializer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CatParticleSystemTest {
	/**
	 * A region of 8 x 4 pixels without a texture.
	 */
	static TextureRegion region() {
		return new TextureRegion() {
			public int getRegionWidth() {
				return 8;
			}

			public int getRegionHeight() {
				return 4;
			}
		};
	}

	private CatParticleSystem system(float vx) {
		// Culling uses the screen size. With 800 wide and a region 8 wide, a particle dies past x
		// = 804.
		Global.scrWidth = 800;
		Global.scrHeight = 480;
		CatParticleSystem s = new CatParticleSystem(new RectangleParticleEmitter(400, 200, 0, 0), 10, 10, 5,
				new TextureRegion[] { region() });
		// Each spawned particle gets velocity (vx, 0).
		s.addParticleInitializer(new IParticleInitializer() {
			public void onInitializeParticle(Particle p) {
				p.setVelocity(vx, 0);
			}
		});
		return s;
	}

	@Test
	public void spawnsAtItsRateUpToTheMaximumAndMovesTheParticles() {
		CatParticleSystem s = system(100);
		// A quarter second at 10 per second owes 2.5 particles; 2 are spawned at the emitter and
		// the half is carried over.
		s.update(0.25f);
		// 10 per second: 2.5 owed, 2 spawned at the emitter.
		assertEquals(2, s.mParticlesAlive);
		assertEquals(400, s.mParticles[0].getX(), 0);
		s.update(0.25f);
		// The next 0.25 s owes 2.5 plus the carried 0.5, which is 3 more, reaching 5. The first
		// particle moved 100 × 0.25 = 25, from 400 to 425.
		assertEquals(5, s.mParticlesAlive);
		assertEquals(425, s.mParticles[0].getX(), 1e-3f);
		// A full second owes 10, but the maximum of 5 holds.
		s.update(1);
		assertEquals(5, s.mParticlesAlive);
	}

	@Test
	public void particlesLeavingTheScreenDieAndTheirSlotsAreReused() {
		CatParticleSystem s = system(1000);
		s.update(0.3f);
		assertEquals(3, s.mParticlesAlive);
		// 1000 per second carries them past x 804 (screen plus half a region); new ones spawn.
		s.update(0.41f);
		assertEquals(4, s.mParticlesAlive);
		for (int i = 0; i < s.mParticlesAlive; i++) {
			assertEquals(400, s.mParticles[i].getX(), 0);
		}
	}

	/**
	 * Records what the system draws; made by HeadlessFont.bare, so no GL is touched.
	 */
	static class RecordingGraphics extends Graphics {
		/**
		 * The test assigns this list after bare(); it is not set at declaration.
		 */
		List<float[]> draws;
		boolean additive;

		/**
		 * Keeps the colour in Graphics' own r, g, b, a fields so draw can record what was active
		 * at that moment.
		 */
		public void setColor(float r, float g, float b, float a) {
			this.r = r;
			this.g = g;
			this.b = b;
			this.a = a;
		}

		public void setFilter(boolean isFilter) {
			additive = isFilter;
		}

		public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height,
				float scaleX, float scaleY, float rotation, boolean clockwise) {
			// Each entry records x, y, width, height, red, alpha, and 1 if additive blending was
			// on.
			draws.add(new float[] { x, y, width, height, r, a, additive ? 1 : 0 });
		}
	}

	@Test
	public void drawsEachParticleCentredInItsColour() throws Exception {
		// With zero velocity the particle stays at the emitter, and 0.1 s at 10 per second spawns
		// exactly one.
		CatParticleSystem s = system(0);
		s.setAdditive(true);
		s.update(0.1f);
		s.mParticles[0].setColor(0.5f, 1, 1, 0.25f);
		RecordingGraphics g = HeadlessFont.bare(RecordingGraphics.class);
		g.draws = new ArrayList<float[]>();
		g.setColor(1, 1, 1, 1);
		s.draw(g);
		assertEquals(1, g.draws.size());
		float[] d = g.draws.get(0);
		// The draw is centred: 400 - 8/2 = 396 and 200 - 4/2 = 198.
		assertEquals(396, d[0], 0);
		assertEquals(198, d[1], 0);
		assertEquals(0.5f, d[4], 0);
		assertEquals(0.25f, d[5], 0);
		// Additive blending was on for the draw and off afterwards, and the caller's alpha of 1
		// was put back.
		assertTrue(d[6] == 1 && !g.additive);
		assertEquals(1, g.a, 0);
	}
}
