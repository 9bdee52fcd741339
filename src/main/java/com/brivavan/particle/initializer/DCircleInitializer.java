package com.brivavan.particle.initializer;

import com.brivavan.particle.Particle;

public class DCircleInitializer extends BaseDoubleValueInitializer {
	// ===========================================================
	// Fields
	// ===========================================================
	private int angle;
	private float pVelocityX;
	private float pVelocityY;
	private float livingSpeed;
	private int rotateSpeed;
	
	// ===========================================================
	// Constructors
	// ===========================================================
	/**
	 * 
	 * @param livingSpeed 粒子的飞行速度
	 * @param rotateSpeed 每个粒子相对上一个粒子的角度偏移量
	 */
	public DCircleInitializer(final float livingSpeed, final int rotateSpeed) {
		// The base values are all zero, so each particle's velocity comes only from livingSpeed and the
		// angle.
		super(0,0, 0,0);
		this.livingSpeed = livingSpeed;
		this.rotateSpeed = rotateSpeed;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void onInitializeParticle(Particle pParticle, float pValueX,
			float pValueY) {
		// The angle is shared across particles and advances rotateSpeed degrees per particle. It stays
		// in 0..359 for a non-negative rotateSpeed.
		angle = (angle + rotateSpeed)%360;
		// Sin drives X and cos drives Y, so angle 0 points along +Y. With speed 10 at 90°, the
		// velocity is (10,0).
		pVelocityX = (float) (Math.sin(Math.toRadians(angle))*livingSpeed);
		pVelocityY = (float) (Math.cos(Math.toRadians(angle))*livingSpeed);
		pParticle.setVelocity(pVelocityX, pVelocityY);
		
	}
}
