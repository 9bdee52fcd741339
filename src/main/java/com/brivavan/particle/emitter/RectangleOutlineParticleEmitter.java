package com.brivavan.particle.emitter;

import com.badlogic.gdx.math.MathUtils;

/**
 * Spawns on the edges of a width x height rectangle around the centre.
 */
public class RectangleOutlineParticleEmitter extends RectangleParticleEmitter {

	public RectangleOutlineParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		super(pCenterX, pCenterY, pWidth, pHeight);
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		// A point along half the perimeter (top or bottom edge, then left or right edge), put on
		// one of the two opposite edges by a random sign.
		final float d = MathUtils.random() * (mWidth + mHeight);
		final float sign = MathUtils.randomBoolean() ? 1 : -1;
		if (d < mWidth) {
			pOffset[0] = mCenterX - mWidthHalf + d;
			pOffset[1] = mCenterY + sign * mHeightHalf;
		} else {
			pOffset[0] = mCenterX + sign * mWidthHalf;
			pOffset[1] = mCenterY - mHeightHalf + d - mWidth;
		}
	}
}
