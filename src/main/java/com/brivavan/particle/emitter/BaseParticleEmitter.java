package com.brivavan.particle.emitter;

/**
 * Where a particle system spawns its particles. The centre and the positions are GL coordinates
 * (y up).
 */
public abstract class BaseParticleEmitter {
	// ===========================================================
	// Fields
	// ===========================================================

	protected float mCenterX;
	protected float mCenterY;

	// ===========================================================
	// Constructors
	// ===========================================================

	public BaseParticleEmitter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public float getCenterX() {
		return mCenterX;
	}

	public float getCenterY() {
		return mCenterY;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Puts the spawn position of a new particle in pOffset[0] (x) and pOffset[1] (y).
	 */
	public abstract void getPositionOffset(final float[] pOffset);
}
