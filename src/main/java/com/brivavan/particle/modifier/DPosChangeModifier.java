/*
 * Moves an existing emitter's centre around a circle of radius r about (centerX, centerY), one
 * degree per onSetValue call. The particle and value span passed in are ignored, and the base span
 * values are zero.
 */
package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;
import com.brivavan.particle.emitter.BaseParticleEmitter;

public class DPosChangeModifier extends BaseSingleValueSpanModifier {

	private BaseParticleEmitter emitter;

	/**
	 * 以某一点为中心，一定半径，沿圆周改变发射器位置。
	 * 
	 * @param emitter
	 *            已经存在的emitter
	 * @param centerX
	 *            中心点坐标
	 * @param centerY
	 * @param r
	 *            半径
	 * @param fromTime
	 *            开始时间
	 * @param toTime
	 *            结束时间
	 */
	public DPosChangeModifier(final BaseParticleEmitter emitter, final float centerX, final float centerY, final float r,
			final float fromTime, final float toTime) {
		super(0, 0, fromTime, toTime);
		this.emitter = emitter;
		this.centerX = centerX;
		this.centerY = centerY;
		this.r = r;
	}

	private float centerX;
	private float centerY;
	private float r;

	@Override
	protected void onSetInitialValue(Particle pParticle, float pValue) {

	}

	private int degree;

	@Override
	protected void onSetValue(Particle pParticle, float pValueSpan) {
		// degree is shared by every call on this instance and wraps at 360.
		degree = (degree + 1) % 360;
		// Sine drives x and cosine drives y, so degree 90 with centre (0,0) and r 10 gives (10,0).
		float x = centerX + (float) Math.sin(Math.toRadians(degree)) * r;
		float y = centerY + (float) Math.cos(Math.toRadians(degree)) * r;
		emitter.setCenter(x, y);
	}
}
