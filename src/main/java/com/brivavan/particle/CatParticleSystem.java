package com.brivavan.particle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.engine.Global;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.particle.emitter.BaseParticleEmitter;
import com.brivavan.particle.initializer.IParticleInitializer;
import com.brivavan.particle.modifier.IParticleModifier;

import java.util.ArrayList;

/**
 * Spawns particles at the emitter, between minRate and maxRate per second and at most
 * maxParticles alive at once, each with one of the texture regions picked at random. Every
 * update runs the modifiers on each particle and moves it; a particle that has left the screen
 * (Global.scrWidth x Global.scrHeight) dies and its slot is reused. Particles live in GL
 * coordinates (y up) and are drawn centred on their position.
 */
public class CatParticleSystem {
	// ===========================================================
	// Fields
	// ===========================================================

	private final BaseParticleEmitter mEmitter;
	private final float mRateMinimum;
	private final float mRateMaximum;
	private final TextureRegion[] mRegions;
	private boolean mAdditive;

	private final ArrayList<IParticleInitializer> mInitializers = new ArrayList<IParticleInitializer>();
	private final ArrayList<IParticleModifier> mModifiers = new ArrayList<IParticleModifier>();

	/**
	 * The first mParticlesAlive entries are the living particles.
	 */
	final Particle[] mParticles;
	int mParticlesAlive;
	/**
	 * Particles owed by the rate but not spawned yet (the fraction left over from earlier updates).
	 */
	private float mParticlesDueToSpawn;

	private final float[] mOffset = new float[2];

	// ===========================================================
	// Constructors
	// ===========================================================

	public CatParticleSystem(final BaseParticleEmitter pEmitter, final float pRateMinimum, final float pRateMaximum,
			final int pParticlesMaximum, final TextureRegion[] pRegions) {
		this.mEmitter = pEmitter;
		this.mRateMinimum = pRateMinimum;
		this.mRateMaximum = pRateMaximum;
		this.mParticles = new Particle[pParticlesMaximum];
		this.mRegions = pRegions;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	/**
	 * Additive blending (Graphics.setFilter) while the particles are drawn.
	 */
	public void setAdditive(final boolean pAdditive) {
		this.mAdditive = pAdditive;
	}

	public void addParticleInitializer(final IParticleInitializer pInitializer) {
		mInitializers.add(pInitializer);
	}

	public void addParticleModifier(final IParticleModifier pModifier) {
		mModifiers.add(pModifier);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public void update(final float pSecondsElapsed) {
		for (int i = mParticlesAlive - 1; i >= 0; i--) {
			final Particle particle = mParticles[i];
			for (int j = 0; j < mModifiers.size(); j++) {
				mModifiers.get(j).onUpdateParticle(particle);
			}
			particle.onUpdate(pSecondsElapsed);
			if (isOffScreen(particle)) {
				// The last living particle takes the dead one's slot.
				mParticlesAlive--;
				mParticles[i] = mParticles[mParticlesAlive];
				mParticles[mParticlesAlive] = particle;
			}
		}

		final float rate = mRateMinimum + MathUtils.random() * (mRateMaximum - mRateMinimum);
		mParticlesDueToSpawn += rate * pSecondsElapsed;
		final int spawn = Math.min(mParticles.length - mParticlesAlive, (int) mParticlesDueToSpawn);
		mParticlesDueToSpawn -= spawn;
		for (int i = 0; i < spawn; i++) {
			spawnParticle();
		}
	}

	private void spawnParticle() {
		Particle particle = mParticles[mParticlesAlive];
		if (particle == null) {
			particle = new Particle();
			mParticles[mParticlesAlive] = particle;
		}
		mParticlesAlive++;
		mEmitter.getPositionOffset(mOffset);
		particle.reset(mOffset[0], mOffset[1], mRegions[MathUtils.random(mRegions.length - 1)]);
		for (int i = 0; i < mInitializers.size(); i++) {
			mInitializers.get(i).onInitializeParticle(particle);
		}
		for (int i = 0; i < mModifiers.size(); i++) {
			mModifiers.get(i).onInitializeParticle(particle);
		}
	}

	private static boolean isOffScreen(final Particle pParticle) {
		final float half = Math.max(pParticle.mRegion.getRegionWidth(), pParticle.mRegion.getRegionHeight()) / 2f;
		return pParticle.getX() < -half || pParticle.getX() > Global.scrWidth + half || pParticle.getY() < -half
				|| pParticle.getY() > Global.scrHeight + half;
	}

	/**
	 * Draws the living particles tinted by their colours; the graphics' colour and blending are
	 * given back afterwards.
	 */
	public void draw(final Graphics g) {
		final float r = g.r, gr = g.g, b = g.b, a = g.a;
		if (mAdditive) {
			g.setFilter(true);
		}
		for (int i = 0; i < mParticlesAlive; i++) {
			final Particle particle = mParticles[i];
			final TextureRegion region = particle.mRegion;
			final float w = region.getRegionWidth();
			final float h = region.getRegionHeight();
			g.setColor(particle.getColor().r, particle.getColor().g, particle.getColor().b, particle.getColor().a);
			// GL coordinates pass through untranslated and unflipped.
			g.draw(region, particle.getX() - w / 2, particle.getY() - h / 2, w / 2, h / 2, w, h, 1, 1, 0, true);
		}
		if (mAdditive) {
			g.setFilter(false);
		}
		g.setColor(r, gr, b, a);
	}
}
