/*
 * Fades a particle's RGB colour from one packed ARGB colour to another while its lifetime lies
 * strictly between fromTime and toTime, leaving the particle's alpha as it is. Outside that window
 * the colour stays at whatever was last set.
 */
package com.brivavan.particle.modifier;

import com.brivavan.particle.Particle;

public class DColorChangeModifier implements IParticleModifier {

    final int colorBegin;
    final int colorEnd;
    final float mFromTime;
    final float mToTime;
    final int mDuration;

    public DColorChangeModifier(int colorBeginRGB, int colorEndRGB, float fromTime, float toTime) {
        // Bytes are unpacked and repacked in the same A, R, G, B order; only R, G and B are read
        // afterwards.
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

        this.mFromTime = fromTime;
        this.mToTime = toTime;
        // Window length in whole milliseconds, truncated, so 1.0 to 3.0 gives 2000. Equal times
        // give 0, but then the strict window test never passes, so fac never divides by it.
        this.mDuration = (int) ((toTime - fromTime) * 1000);

    }

    @Override
    public void onInitializeParticle(Particle pParticle) {
    }

    @Override
    public void onUpdateParticle(Particle pParticle) {
        final float lifeTime = pParticle.getLifeTime();
        if (lifeTime > mFromTime && lifeTime < mToTime) {
            final int elapsedMS = (int) ((lifeTime - this.mFromTime) * 1000);
            int red0 = (colorBegin >> 16) & 0x000000ff;
            int red1 = (colorEnd >> 16) & 0x000000ff;
            int grn0 = (colorBegin >> 8) & 0x000000ff;
            int grn1 = (colorEnd >> 8) & 0x000000ff;
            int blu0 = (colorBegin) & 0x000000ff;
            int blu1 = (colorEnd) & 0x000000ff;
            // fac is the elapsed fraction in 16.16 fixed point. From 1 to 3 s, at lifetime 2 s it
            // is 65536000/2000 = 32768 (0.5). elapsedMS << 16 fits in an int only up to 32767 ms.
            int fac = (elapsedMS << 16) / mDuration;
            // Each channel moves fac/65536 of the way to its end value; red 200 to 100 at fac
            // 32768 gives 150.
            red0 += ((red1 - red0) * fac) >> 16;
            grn0 += ((grn1 - grn0) * fac) >> 16;
            blu0 += ((blu1 - blu0) * fac) >> 16;
            pParticle.setColor(red0 / 255.0f, grn0 / 255.0f, blu0 / 255.0f, pParticle.getColor().a);

        }
    }

}
