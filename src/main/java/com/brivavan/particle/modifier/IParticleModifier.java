package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;
import com.brivavan.particle.initializer.IParticleInitializer;

/**
 * An initializer that the system also calls on every particle in every update, before the
 * particle moves.
 */
public interface IParticleModifier extends IParticleInitializer {
	public void onUpdateParticle(final Particle pParticle);
}
