package com.brivavan.particle.initializer;

import com.brivavan.particle.Particle;

/**
 * Called once on each particle a system spawns, after the emitter has placed it.
 */
public interface IParticleInitializer {
	public void onInitializeParticle(final Particle pParticle);
}
