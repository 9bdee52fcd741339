/*
 * Emits particles at random points inside a width-by-height rectangle centred on the emitter. The
 * rectangle is rotated about that centre by rotateAngle radians, which the setter can change
 * between calls.
 */
package com.brivavan.particle.emitter;

import com.badlogic.gdx.math.MathUtils;

public class RotateRectangleParticleEmitter extends RectangleParticleEmitter{

	private float rotateAngle;
	
	public RotateRectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		super(pCenterX, pCenterY, pWidth, pHeight);
	}
	
	@Override
	public void getPositionOffset (final float[] pOffset) {
		// Local coordinates span -half to +half, because MathUtils.random() lies in [0,1).
		final float localX = -mWidthHalf + MathUtils.random() * mWidth;
		final float localY = -mHeightHalf + MathUtils.random() * mHeight;
		
		// Standard 2D rotation about the origin: an angle of π turns (a,b) into (-a,-b).
		float rotateX = (float) (localX * Math.cos(this.rotateAngle) - localY * Math.sin(this.rotateAngle));
		float rotateY = (float) (localX * Math.sin(this.rotateAngle) + localY * Math.cos(this.rotateAngle));
		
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
