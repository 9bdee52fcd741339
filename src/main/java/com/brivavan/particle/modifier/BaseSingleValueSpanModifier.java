/*
 * Interpolates one particle property linearly over a window of the particle's lifetime.
 * onInitializeParticle sets the start value once at spawn. onUpdateParticle, called on each update
 * before the particle moves, sets the interpolated value only while the lifetime is inside the
 * window. Subclasses choose which property the value drives.
 */
package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;

/**
 * A value going from fromValue to toValue while the particle's lifetime runs from fromTime to
 * toTime (both ends excluded). A new particle gets fromValue.
 */
public abstract class BaseSingleValueSpanModifier implements IParticleModifier {
	// ===========================================================
	// Fields
	// ===========================================================

	protected final float mFromValue;
	protected final float mToValue;
	protected final float mFromTime;
	protected final float mToTime;

	// ===========================================================
	// Constructors
	// ===========================================================

	public BaseSingleValueSpanModifier(final float pFromValue, final float pToValue, final float pFromTime, final float pToTime) {
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		this.onSetInitialValue(pParticle, mFromValue);
	}

	@Override
	public void onUpdateParticle(final Particle pParticle) {
		final float lifeTime = pParticle.getLifeTime();
		// Outside the window nothing is set, so after toTime the last in-window value stays rather
		// than exactly toValue. A window with equal times never fires, which also keeps the
		// division below from using zero.
		if (lifeTime > mFromTime && lifeTime < mToTime) {
			// Example: from 1 to 0 over times 2 to 4, at lifetime 3, gives percent 0.5 and value
			// 0.5.
			final float percent = (lifeTime - mFromTime) / (mToTime - mFromTime);
			this.onSetValue(pParticle, mFromValue + percent * (mToValue - mFromValue));
		}
	}

	// ===========================================================
	// Methods
	// ===========================================================

	protected abstract void onSetInitialValue(final Particle pParticle, final float pValue);

	protected abstract void onSetValue(final Particle pParticle, final float pValue);
}
