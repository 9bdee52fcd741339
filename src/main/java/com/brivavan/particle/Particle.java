package com.brivavan.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.IntMap;

/**
 * One particle of a CatParticleSystem. Positions are GL coordinates (y up), velocities are units
 * per second and the lifetime is the seconds since the particle was spawned.
 */
public class Particle {
	// ===========================================================
	// Fields
	// ===========================================================

	private float mX, mY;
	private float mVelocityX, mVelocityY;
	private float mLifeTime;
	private final Color mColor = new Color(1, 1, 1, 1);
	/**
	 * Accelerations by id, such as each DAttractorModifier's pull, summed into the velocity on
	 * every update.
	 */
	private final IntMap<float[]> mAttractions = new IntMap<float[]>();

	TextureRegion mRegion;

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public float getVelocityX() {
		return mVelocityX;
	}

	public float getVelocityY() {
		return mVelocityY;
	}

	public void setVelocity(final float pVelocityX, final float pVelocityY) {
		mVelocityX = pVelocityX;
		mVelocityY = pVelocityY;
	}

	public float getLifeTime() {
		return mLifeTime;
	}

	public Color getColor() {
		return mColor;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		mColor.set(pRed, pGreen, pBlue, pAlpha);
	}

	/**
	 * Sets the acceleration of the given id, replacing the one it had.
	 */
	public void addAttraction(final int pId, final float pAccelerationX, final float pAccelerationY) {
		float[] a = mAttractions.get(pId);
		if (a == null) {
			a = new float[2];
			mAttractions.put(pId, a);
		}
		a[0] = pAccelerationX;
		a[1] = pAccelerationY;
	}

	public void deleteAttraction(final int pId) {
		mAttractions.remove(pId);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Back to a new particle at the given position: no velocity, white, no attractions.
	 */
	void reset(final float pX, final float pY, final TextureRegion pRegion) {
		setPosition(pX, pY);
		setVelocity(0, 0);
		setColor(1, 1, 1, 1);
		mLifeTime = 0;
		mAttractions.clear();
		mRegion = pRegion;
	}

	/**
	 * Ages the particle and moves it: the attractions change the velocity, then the velocity the
	 * position.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		for (float[] a : mAttractions.values()) {
			mVelocityX += a[0] * pSecondsElapsed;
			mVelocityY += a[1] * pSecondsElapsed;
		}
		mX += mVelocityX * pSecondsElapsed;
		mY += mVelocityY * pSecondsElapsed;
		mLifeTime += pSecondsElapsed;
	}
}
