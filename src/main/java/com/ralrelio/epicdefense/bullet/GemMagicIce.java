/*
 * Pooled ice effect placed at a point; on one animation frame it damages and slows every matching
 * enemy within radius r, and sometimes stops non-boss ones entirely. Instances come from a static
 * pool that doubles when full, set picks the animation action from AniId, and logic runs the hit
 * when the frame matches and frees the instance when the animation ends.
 */
package com.ralrelio.epicdefense.bullet;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.enemy.BaseEnemy;
import com.ralrelio.epicdefense.tower.BaseTurret;

public class GemMagicIce extends BaseBullet {
   private static GemMagicIce[] nodes;
   private static int currIndex;
   private boolean inUse;
   private static final byte TypFree = 0;
   private static final byte TypDISP = 1;
   private float InitX;
   private float InitY;
   public int r;
   public float slowEffect;
   public float slowProb;
   public int slowTime;
   private byte state;
   private int currot;
   public Playerr ani;
   private int AniId;

   /**
    * First null slot is built, first idle one is reset through set, otherwise the array doubles
    * and the call retries in the new null half.
    */
   public static GemMagicIce newObject(PMap map, int r, float x, float y, float lineSpeed, int power, int AniId) {
      for(int i = 0; i < nodes.length; ++i) {
         if (nodes[i] == null) {
            nodes[i] = new GemMagicIce(map, r, x, y, lineSpeed, power, AniId);
            return nodes[i];
         }

         if (!nodes[i].isInUse()) {
            return nodes[i].set(r, x, y, lineSpeed, power, AniId);
         }
      }

      GemMagicIce[] saveNodes = new GemMagicIce[nodes.length * 2];

      for(int i = 0; i < nodes.length; ++i) {
         saveNodes[i] = nodes[i];
      }

      nodes = saveNodes;
      return newObject(map, r, x, y, lineSpeed, power, AniId);
   }

   private void release() {
      this.ani.clear();
      this.ani = null;
   }

   public static void releasePool() {
      currIndex = 0;

      for(int i = 0; i < nodes.length; ++i) {
         if (nodes[i] != null) {
            nodes[i].release();
            nodes[i] = null;
         }
      }

   }

   /**
    * The slow values are fixed here and set never changes them, so every ice effect uses
    * slowEffect 0.6 and slowTime 30.
    */
   public GemMagicIce(PMap map, int r, float x, float y, float lineSpeed, int power, int AniId) {
      this.slowEffect = 0.6F;
      this.slowProb = 1.0F;
      this.slowTime = 30;
      this.state = TypFree;
      this.currot = 0;
      this.AniId = 0;
      this.map = map;
      this.ani = new Playerr(Sys.spriteRoot + "T01", true, true);
      this.set(r, x, y, lineSpeed, power, AniId);
   }

   public void clear() {
   }

   /**
    * Uses the same range and walkType filter as the cloud. Each enemy hit takes HALO_ICE damage,
    * then either has its speed factor set to 0 for slowTime or, when slowTime and slowEffect are
    * positive, to 1 - slowEffect, which is 0.4 with the defaults.
    */
   public void executehurt() {
      BaseEnemy[] enemy = EpicDefenseMapManager.instance.enemyData;

      for(int j = 0; j < enemy.length; ++j) {
         BaseEnemy es = enemy[j];
         if (!es.inHurrican() && (this.x - es.x) * (this.x - es.x) + (this.y - es.y) * (this.y - es.y) < this.r * this.r && (this.walkType == es.bean.walkType || this.walkType == BaseTurret.BULLET_BOTH)) {
            es.hurt(this.power, false, BaseEnemy.HALO_ICE, 0.0F);
            // The 20 in 100 roll comes first, so a boss still rolls but always falls through to
            // the ordinary slow branch.
            if (Tool.getProb(20, 100) && !enemy[j].isBoss()) {
               // The ice animation variant is 0 or 2 by a coin flip, placed at the enemy's
               // position.
               EpicDefenseMapManager.addAnimation(Ice.newObject(Sys.spriteRoot + "ice", Tool.getRandomBoolean() ? 0 : 2, es.x, es.y));
               es.setHurtColor(1140850943, this.slowTime, false);
               es.addBuffSpeed(0.0F, this.slowTime, BaseEnemy.HALO_ICE);
            } else if (this.slowTime > 0 && this.slowEffect > 0.0F) {
               es.setHurtColor(1140850943, this.slowTime, false);
               es.addBuffSpeed(1.0F - this.slowEffect, this.slowTime, BaseEnemy.HALO_ICE);
            }
         }
      }

   }

   public boolean isInUse() {
      return this.inUse;
   }

   public void logic() {
      if (!this.dead) {
         // The hit frame is AniId+3, the same number set uses as the action; e.g. AniId 4, the
         // outermost cross position, hits on frame 7.
         if (this.ani.currentFrameID == this.AniId + 3) {
            this.executehurt();
         }

         // The animation advances before the end check, so the instance is freed on the same tick
         // its animation ends.
         this.ani.playAction();
         if (this.ani.isEnd) {
            this.dead = true;
            this.setInUse(false);
         }

      }
   }

   public void paint(Graphics g, float cameraX, float cameraY) {
      if (!this.dead) {
         this.ani.paint(g, this.x + cameraX, this.y + cameraY);
      }

   }

   /**
    * Resets the per-shot fields but leaves the slow settings from the constructor untouched.
    */
   public GemMagicIce set(int r, float x, float y, float lineSpeed, int power, int AniId) {
      this.setInUse(true);
      this.dead = false;
      this.state = TypFree;
      this.currot = 0;
      this.r = r;
      this.x = x;
      this.y = y;
      this.InitX = x;
      this.InitY = y;
      this.power = power;
      this.lineSpeed = lineSpeed;
      this.AniId = AniId;
      this.ani.setAction(AniId + 3, 1);
      return this;
   }

   public void setInUse(boolean inUse) {
      this.inUse = inUse;
   }

   static {
      nodes = new GemMagicIce[32];
      currIndex = 0;
   }
}
