/*
 * Pulls particles toward a point while their lifetime lies strictly inside a time window and they
 * are within radius r. The pull is stored on the particle under this modifier's id, and deleted
 * whenever either condition fails.
 */
package com.brivavan.particle.modifier;

import com.brivavan.engine.Global;
import com.brivavan.particle.Particle;

public class DAttractorModifier implements IParticleModifier {
    private float x, y, r, acceleration;
    private float mFromTime, mToTime;

    public DAttractorModifier(float cx, float cy, float r, float accelerationFactor, float fromTime, float toTime) {
        this.x = cx;
        this.y = Global.scrHeight - cy;
        this.r = r;
        this.acceleration = accelerationFactor * r;
        this.mFromTime = fromTime;
        this.mToTime = toTime;
        // The static counter gives each instance its own key for the particle's attraction
        // entries.
        this.id = ATTRACTOR_ID++;
    }

    @Override
    public void onInitializeParticle(Particle pParticle) {
    }

    static public int ATTRACTOR_ID = 0;

    public int id = 0;

    @Override
    public void onUpdateParticle(Particle pParticle) {
        final float lifeTime = pParticle.getLifeTime();
        if (lifeTime > mFromTime && lifeTime < mToTime) {
            // Squared distance is compared with r squared, so no square root is needed.
            if ((this.x - pParticle.getX()) * (this.x - pParticle.getX()) + (this.y - pParticle.getY()) * (this.y - pParticle.getY()) < r * r) {
                // The pull works out to factor*dx/r, so factor 2, r 100 and dx 50 give 1.
                float accelerationX = acceleration * (x - pParticle.getX()) / (r * r);
                float accelerationY = acceleration * (y - pParticle.getY()) / (r * r);
                pParticle.addAttraction(id, accelerationX, accelerationY);
            } else pParticle.deleteAttraction(id);
        } else pParticle.deleteAttraction(id);
    }
}
