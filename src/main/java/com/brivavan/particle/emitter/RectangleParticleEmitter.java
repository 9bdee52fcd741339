/*
 * Picks a uniformly random spawn point inside an axis-aligned rectangle centred on the emitter's
 * centre and writes it into the caller's two-element array, so no object is allocated per
 * particle.
 */
package com.brivavan.particle.emitter;

import com.badlogic.gdx.math.MathUtils;

/**
 * Spawns anywhere in a width x height rectangle around the centre.
 */
public class RectangleParticleEmitter extends BaseParticleEmitter {
	// ===========================================================
	// Fields
	// ===========================================================

	protected float mWidth;
	protected float mHeight;
	protected float mWidthHalf;
	protected float mHeightHalf;

	// ===========================================================
	// Constructors
	// ===========================================================

	public RectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		super(pCenterX, pCenterY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		// The halves are cached here, so code that changes mWidth or mHeight must update them too.
		this.mWidthHalf = pWidth * 0.5f;
		this.mHeightHalf = pHeight * 0.5f;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void getPositionOffset(final float[] pOffset) {
		// Example: centre x 100 and width 40 give x in [80, 120).
		pOffset[0] = mCenterX - mWidthHalf + MathUtils.random() * mWidth;
		pOffset[1] = mCenterY - mHeightHalf + MathUtils.random() * mHeight;
	}
}
