/*
 * Base for initializers that set one float property per particle. onInitializeParticle draws a
 * value from the configured range and passes it to the subclass's two-argument hook.
 */
package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

public abstract class BaseSingleValueInitializer implements IParticleInitializer {
	// ===========================================================
	// Fields
	// ===========================================================
	
	protected float mMinValue;
	protected float mMaxValue;
	
	// ===========================================================
	// Constructors
	// ===========================================================
	
	public BaseSingleValueInitializer(final float pMinValue, final float pMaxValue) {
		this.mMinValue = pMinValue;
		this.mMaxValue = pMaxValue;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public final void onInitializeParticle(final Particle pParticle) {
		// Because this method is final, the draw happens once per particle and subclasses only
		// receive the value.
		this.onInitializeParticle(pParticle, this.getRandomValue());
	}
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	private final float getRandomValue() {
		// Equal bounds skip the random call. Otherwise min 2 and max 6 with random 0.25 give 3,
		// and swapped bounds still yield values between the two.
		return this.mMinValue == this.mMaxValue ? this.mMaxValue : MathUtils.random() * (this.mMaxValue - this.mMinValue) + this.mMinValue;
	}
	
	protected abstract void onInitializeParticle(final Particle pParticle, final float pValue);
}
