/*
 * Pooled lightning strike that plays its animation over one target enemy: it fades in, deals
 * damage and an optional slow when the animation reaches a set frame, then fades out. newObject
 * hands out a free instance from the static nodes array, and set resets all per-shot state so a
 * reused instance behaves like a new one. logic steps a three-state machine (0 fade in, 1 attack,
 * 2 fade out), and paint draws at the target's current position with the current alpha.
 */
package com.ralrelio.epicdefense.bullet;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.enemy.BaseEnemy;

public class CloudBullet extends BaseBullet {
   private final int STATEFIND;
   private final int STATEATTACK;
   private final int STATEDISAPPEAR;
   /**
    * Shared pool; a null slot has never been built, and a built instance may be reused once
    * isInUse is false.
    */
   private static CloudBullet[] nodes;
   private static int currIndex;
   public float slowEffect;
   public float slowProb;
   public int slowTime;
   private int state;
   /**
    * Draw alpha, moved by 0.1 per tick between the 0.1 start and about 1.
    */
   private float Alpha;
   private boolean inUse;
   private float critPro;
   public Playerr ani;
   public BaseEnemy target;

   /**
    * Scans slots in order: the first null slot gets a new instance and the first idle one is reset
    * through set. If neither is found, the array is copied into one twice as long and the call
    * retries; the new upper half is all null, so the retry stops there. Example: with 32 busy
    * instances the array grows to 64 and slot 32 is built.
    */
   public static CloudBullet newObject(PMap map, int kind, int variant, float x, float y, float lineSpeed, int power, float slowEffect, float slowProb, int slowTime, BaseEnemy target, float critPro) {
      for(int i = 0; i < nodes.length; ++i) {
         if (nodes[i] == null) {
            System.out.println("i1=====" + i);
            nodes[i] = new CloudBullet(map, kind, variant, x, y, lineSpeed, power, slowEffect, slowProb, slowTime, target, critPro);
            return nodes[i];
         }

         if (!nodes[i].isInUse()) {
            System.out.println("i2=====" + i);
            return nodes[i].set(kind, variant, x, y, lineSpeed, power, slowEffect, slowProb, slowTime, target, critPro);
         }
      }

      CloudBullet[] saveNodes = new CloudBullet[nodes.length * 2];

      for(int i = 0; i < nodes.length; ++i) {
         saveNodes[i] = nodes[i];
      }

      nodes = saveNodes;
      return newObject(map, kind, variant, x, y, lineSpeed, power, slowEffect, slowProb, slowTime, target, critPro);
   }

   private void release() {
      this.ani.clear();
      this.ani = null;
   }

   /**
    * Clears each built instance's animation and nulls its slot; the array keeps its grown length,
    * so later calls refill from slot 0.
    */
   public static void releasePool() {
      currIndex = 0;

      for(int i = 0; i < nodes.length; ++i) {
         if (nodes[i] != null) {
            nodes[i].release();
            nodes[i] = null;
         }
      }

   }

   private void setState(int state) {
      this.state = state;
   }

   /**
    * Builds the animation once per pooled instance, then defers to set for all per-shot fields.
    */
   public CloudBullet(PMap map, int kind, int variant, float x, float y, float lineSpeed, int power, float slowEffect, float slowProb, int slowTime, BaseEnemy target, float critPro) {
      this.STATEFIND = 0;
      this.STATEATTACK = 1;
      this.STATEDISAPPEAR = 2;
      this.state = 0;
      this.Alpha = 0.1F;
      this.slowTime = 30;
      this.critPro = 0.0F;
      this.map = map;
      this.ani = new Playerr(Sys.spriteRoot + "Tower_Bullet", true, true);
      this.set(kind, variant, x, y, lineSpeed, power, slowEffect, slowProb, slowTime, target, critPro);
   }

   public void clear() {
   }

   public void execute() {
      // The slow needs a nonzero slowProb that is exactly 1 or wins a (int)(slowProb*100) in 100
      // roll, e.g. 0.25 rolls 25 in 100, plus a positive slowTime and slowEffect. The factor
      // passed is 1 - slowEffect, so 0.3 leaves 0.7. Damage is dealt whether or not the slow
      // applies.
      if (this.slowProb != 0.0F && (this.slowProb == 1.0F || Tool.getProb((int)(this.slowProb * 100.0F), 100)) && this.slowTime > 0 && this.slowEffect > 0.0F) {
         this.target.addBuffSpeed(1.0F - this.slowEffect, this.slowTime, BaseEnemy.HALO_THUNDER);
      }

      this.target.hurt(this.power, false, BaseEnemy.HALO_THUNDER, this.critPro);
   }

   public boolean isInUse() {
      return this.inUse;
   }

   public void logic() {
      if (!this.dead) {
         switch(this.state) {
         case 0:
            // fade in, then start attacking
            if (this.Alpha >= 1.0F) {
               this.setState(1);
            } else {
               this.Alpha = (float)(this.Alpha + 0.1D);
            }
            break;
         case 1:
            // Switching to state 2 does not return early; the frame check and animation step below
            // still run this tick.
            if (this.target.die) {
               this.setState(2);
            }

            // execute runs on every tick the animation's current frame ID is 11, in the action
            // started by set.
            if (this.ani.currentFrameID == 11) {
               if (Global.enableSound) {
                  SoundPlayer.play(Sys.soundRoot + "T10.ogg", false);
               }

               this.execute();
            }

            if (this.ani.isEnd) {
               this.setState(2);
            } else {
               this.ani.playAction();
            }
            break;
         case 2:
            // fade out, then return to the pool
            if (this.Alpha <= 0.1D) {
               // Marking dead stops logic and paint, and clearing inUse lets newObject hand this
               // instance out again.
               this.dead = true;
               this.setInUse(false);
            } else {
               this.Alpha = (float)(this.Alpha - 0.1D);
            }
            break;
         default:
            break;
         }
      }

   }

   public void paint(Graphics g, float cameraX, float cameraY) {
      if (!this.dead) {
         g.setColor(1.0F, 1.0F, 1.0F, this.Alpha);
         // Drawn at the target's x and centerY rather than the bullet's own position, so the
         // strike follows a moving target.
         this.ani.paint(g, this.target.x + cameraX, this.target.centerY() + cameraY);
         g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      }

   }

   /**
    * Restarts the animation at action 6 and returns to state 0 with alpha 0.1, so a reused
    * instance fades in again.
    */
   public CloudBullet set(int kind, int variant, float x, float y, float lineSpeed, int power, float slowEffect, float slowProb, int slowTime, BaseEnemy target, float critPro) {
      this.setInUse(true);
      this.dead = false;
      this.x = x;
      this.y = y;
      this.critPro = critPro;
      this.power = power;
      this.lineSpeed = lineSpeed;
      this.target = target;
      this.slowEffect = slowEffect;
      this.slowProb = slowProb;
      this.slowTime = slowTime;
      this.ani.setAction(6, 5);
      this.state = 0;
      this.Alpha = 0.1F;
      return this;
   }

   public void setInUse(boolean inUse) {
      this.inUse = inUse;
   }

   static {
      nodes = new CloudBullet[32];
      currIndex = 0;
   }
}
