/*
 * Gives each particle a random launch velocity. The speed is uniform between the min and max, and
 * the direction falls inside a fan of width range radians starting at heading.
 */
package com.brivavan.particle.initializer;

import com.brivavan.particle.Particle;

public class DInjectionInitializer implements IParticleInitializer {
    private float pHeading, pVelocityMin, pVelocityMax, pRange;

    public DInjectionInitializer(float heading, float minVol, float maxVol, float range) {
        pHeading = heading;
        pVelocityMin = minVol;
        pVelocityMax = maxVol;
        pRange = range;
    }

    @Override
    public void onInitializeParticle(final Particle pParticle) {
        float pBearing = (float) (pRange * Math.random());
        float pVelocity = pVelocityMin + (float) ((pVelocityMax - pVelocityMin) * Math.random());
        // Sine feeds x and cosine feeds y, so heading 0 points along +y.
        pParticle.setVelocity((float) (Math.sin(this.pHeading + pBearing) * pVelocity), (float) (Math.cos(this.pHeading + pBearing) * pVelocity));
    }
}
