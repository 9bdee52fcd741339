/*
 * Draws both values independently for each particle when the system calls onInitializeParticle,
 * then hands them with the particle to the subclass's three-argument hook; the public overload is
 * final, so no subclass can skip the drawing step.
 */
package com.brivavan.particle.initializer;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.particle.Particle;

/**
 * Two random values, A in [minA, maxA) and B in [minB, maxB), are drawn per particle and passed
 * to the three-argument hook that subclasses implement.
 */
public abstract class BaseDoubleValueInitializer implements IParticleInitializer {
	// ===========================================================
	// Fields
	// ===========================================================

	protected float mMinValueA;
	protected float mMaxValueA;
	protected float mMinValueB;
	protected float mMaxValueB;

	// ===========================================================
	// Constructors
	// ===========================================================

	public BaseDoubleValueInitializer(final float pMinValueA, final float pMaxValueA, final float pMinValueB, final float pMaxValueB) {
		this.mMinValueA = pMinValueA;
		this.mMaxValueA = pMaxValueA;
		this.mMinValueB = pMinValueB;
		this.mMaxValueB = pMaxValueB;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public final void onInitializeParticle(final Particle pParticle) {
		// A is drawn before B, and each range is sampled on its own, so the two values are not
		// correlated.
		this.onInitializeParticle(pParticle, getRandomValue(mMinValueA, mMaxValueA), getRandomValue(mMinValueB, mMaxValueB));
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private static float getRandomValue(final float pMinValue, final float pMaxValue) {
		// Equal bounds return that exact value without using a random number. Otherwise min 2 and
		// max 6 with random 0.25 give 0.25 * 4 + 2 = 3. A min above max also works and gives a
		// value in (max, min].
		return pMinValue == pMaxValue ? pMaxValue : MathUtils.random() * (pMaxValue - pMinValue) + pMinValue;
	}

	protected abstract void onInitializeParticle(final Particle pParticle, final float pValueA, final float pValueB);
}
