package com.brivavan.particle.emitter;

import com.badlogic.gdx.math.MathUtils;

public class RotateRectangleOutlineParticleEmitter extends RectangleOutlineParticleEmitter{

	private float rotateAngle;
	
	public RotateRectangleOutlineParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		super(pCenterX, pCenterY, pWidth, pHeight);
	}
	
	@Override
	public void getPositionOffset (final float[] pOffset) {
		// Each half-size gets an independent random sign, so the point is always one of the four
		// rectangle corners.
		final float signedWidthHalf = (MathUtils.randomBoolean() ? 1 : -1) * mWidthHalf;
		final float signedHeightHalf = (MathUtils.randomBoolean() ? 1 : -1) * mHeightHalf;
		
		// This rotates about the centre by rotateAngle in radians. At π/2 the corner (w,h) maps to
		// (-h,w).
		float rotateX = (float) (signedWidthHalf * Math.cos(this.rotateAngle) - signedHeightHalf * Math.sin(this.rotateAngle));
		float rotateY = (float) (signedWidthHalf * Math.sin(this.rotateAngle) + signedHeightHalf * Math.cos(this.rotateAngle));
		
		pOffset[0] = mCenterX + rotateX;
		pOffset[1] = mCenterY + rotateY;
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	/**
	 * 旋转角度
	 * @param rotateAngle
	 */
	public void setRotateAngle(float rotateAngle) {
		this.rotateAngle = rotateAngle;
	}
	
	
}
