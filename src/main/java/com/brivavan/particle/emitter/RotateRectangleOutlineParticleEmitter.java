package com.brivavan.particle.emitter;

public class RotateRectangleOutlineParticleEmitter extends RectangleOutlineParticleEmitter{

	private float rotateAngle;
	
	public RotateRectangleOutlineParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		super(pCenterX, pCenterY, pWidth, pHeight);
	}
	
	@Override
	public void getPositionOffset (final float[] pOffset) {
		// A point on the unrotated outline, taken relative to the centre.
		super.getPositionOffset(pOffset);
		final float localX = pOffset[0] - mCenterX;
		final float localY = pOffset[1] - mCenterY;
		
		// This rotates about the centre by rotateAngle in radians. At π/2 the point (w,h) maps to
		// (-h,w).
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
