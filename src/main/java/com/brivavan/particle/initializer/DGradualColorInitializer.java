/*
 * Gives each particle a fixed RGB colour between two packed ARGB colours, at a blend factor drawn
 * once from the base class range. Alpha is not taken from these colours; the particle keeps its
 * current alpha.
 */
package com.brivavan.particle.initializer;

import com.brivavan.particle.Particle;

public class DGradualColorInitializer extends BaseSingleValueInitializer {
	// ===========================================================
	// Fields
	// ===========================================================

	private int colorBegin;
	private int colorEnd;

	// ===========================================================
	// Constructors
	// ===========================================================

	public DGradualColorInitializer(int colorBeginRGB, int colorEndRGB, float pMinValue, float pMaxValue) {
		super(pMinValue, pMaxValue);
		// Each colour is split into A, R, G and B bytes and packed back in the same layout. Only
		// the R, G and B bytes are read later.
		int colorBeginA = colorBeginRGB >> 24;
		int colorBeginR = colorBeginRGB >> 16 & 0xff;
		int colorBeginG = colorBeginRGB >> 8 & 0xff;
		int colorBeginB = colorBeginRGB & 0xff;
		this.colorBegin = colorBeginR << 16 | colorBeginG << 8 | colorBeginB << 0 | colorBeginA << 24;
		int colorEndA = colorEndRGB >> 24;
		int colorEndR = colorEndRGB >> 16 & 0xff;
		int colorEndG = colorEndRGB >> 8 & 0xff;
		int colorEndB = colorEndRGB & 0xff;
		this.colorEnd = colorEndR << 16 | colorEndG << 8 | colorEndB << 0 | colorEndA << 24;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	protected void onInitializeParticle(Particle pParticle, float pValue) {
		onSetValueInternal(pParticle, pValue);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	protected void onSetValueInternal(final Particle pEntity, final float pFactor) {
		int red0 = (colorBegin >> 16) & 0x000000ff;
		int red1 = (colorEnd >> 16) & 0x000000ff;
		int grn0 = (colorBegin >> 8) & 0x000000ff;
		int grn1 = (colorEnd >> 8) & 0x000000ff;
		int blu0 = (colorBegin) & 0x000000ff;
		int blu1 = (colorEnd) & 0x000000ff;
		// The factor (0..1 from begin to end) is scaled to 16.16 fixed point and truncated toward
		// zero.
		int fac = (int) (65536 * pFactor);
		// Each channel moves from its begin value toward its end value by fac/65536. Red 0 to 255
		// at factor 0.5 gives fac 32768 and a result of 127. Factors outside 0..1 extrapolate past
		// the end colours.
		red0 += ((red1 - red0) * fac) >> 16;
		grn0 += ((grn1 - grn0) * fac) >> 16;
		blu0 += ((blu1 - blu0) * fac) >> 16;
		// Channels are scaled from 0..255 to the 0..1 floats that setColor takes.
		pEntity.setColor(red0 / 255.0f, grn0 / 255.0f, blu0 / 255.0f, pEntity.getColor().a);
	}
}
