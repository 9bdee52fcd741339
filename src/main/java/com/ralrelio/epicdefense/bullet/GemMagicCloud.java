/*
 * Pooled thunder cloud that stays where it was placed, plays one animation and damages every
 * matching enemy within radius r on one chosen frame. newObject reuses an idle instance through
 * set or builds one, growing the pool by doubling when every slot is busy. logic frees the
 * instance by clearing inUse when the animation ends.
 */
package com.ralrelio.epicdefense.bullet;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.enemy.BaseEnemy;
import com.ralrelio.epicdefense.tower.BaseTurret;

public class GemMagicCloud extends BaseBullet {
   private static GemMagicCloud[] nodes;
   private static int currIndex;
   private boolean inUse;
   private static final byte TypFree = 0;
   private static final byte TypDISP = 1;
   private float InitX;
   private float InitY;
   /**
    * Hit radius, compared as r*r with the squared distance so no square root is needed.
    */
   public int r;
   public int slowTime;
   public float slowEffect;
   public float slowProb;
   private byte state;
   private int currot;
   public Playerr ani;
   /**
    * Animation action index; logic also derives the hit frame from it.
    */
   private int AniId;

   /**
    * Same pooling as the other bullets here: first null slot is built, first idle one is reset,
    * otherwise the array doubles and the call retries.
    */
   public static GemMagicCloud newObject(PMap map, int r, float x, float y, float lineSpeed, int power, int AniId) {
      for(int i = 0; i < nodes.length; ++i) {
         if (nodes[i] == null) {
            nodes[i] = new GemMagicCloud(map, r, x, y, lineSpeed, power, AniId);
            return nodes[i];
         }

         if (!nodes[i].isInUse()) {
            return nodes[i].set(r, x, y, lineSpeed, power, AniId);
         }
      }

      GemMagicCloud[] saveNodes = new GemMagicCloud[nodes.length * 2];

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

   /**
    * Clears each built instance's animation and nulls its slot, keeping the current array length.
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

   public GemMagicCloud(PMap map, int r, float x, float y, float lineSpeed, int power, int AniId) {
      this.slowTime = 30;
      this.state = TypFree;
      this.currot = 0;
      this.AniId = 0;
      this.map = map;
      this.ani = new Playerr(Sys.spriteRoot + "Tower_Cloud", true, true);
      this.set(r, x, y, lineSpeed, power, AniId);
   }

   public void clear() {
   }

   /**
    * An enemy is hit only if it is not inHurrican, lies strictly inside r, and shares this
    * bullet's walkType unless that is BULLET_BOTH. With r 45, an enemy 30 and 40 away on the two
    * axes is 50 away and is missed, since 2500 is not below 2025.
    */
   public void executehurt() {
      BaseEnemy[] enemy = EpicDefenseMapManager.instance.enemyData;

      for(int j = 0; j < enemy.length; ++j) {
         BaseEnemy es = enemy[j];
         if (!es.inHurrican() && (this.x - es.x) * (this.x - es.x) + (this.y - es.y) * (this.y - es.y) < this.r * this.r && (this.walkType == es.bean.walkType || this.walkType == BaseTurret.BULLET_BOTH)) {
            es.hurt(this.power, false, BaseEnemy.HALO_THUNDER, 0.0F);
         }
      }

   }

   public boolean isInUse() {
      return this.inUse;
   }

   public void logic() {
      if (!this.dead) {
         // Only AniId 0 to 8 deal damage, on frame AniId*2+10, e.g. AniId 3 hits on frame 16; the
         // hit repeats on each tick that frame is current. Larger ids only play the animation.
         if (this.AniId <= 8 && this.ani.currentFrameID == this.AniId * 2 + 10) {
            if (Global.enableSound) {
               SoundPlayer.play(Sys.soundRoot + "T06.ogg", false);
            }

            this.executehurt();
         }

         // Once the animation ends the slot is freed for newObject; until then the animation
         // advances one step per tick.
         if (this.ani.isEnd()) {
            this.dead = true;
            this.setInUse(false);
         } else {
            this.ani.playAction();
         }

      }
   }

   public void paint(Graphics g, float cameraX, float cameraY) {
      this.ani.paint(g, this.x + cameraX, this.y + cameraY);
   }

   /**
    * Restarts the animation at action AniId, so the action played and the hit-frame rule in logic
    * come from the same value.
    */
   public GemMagicCloud set(int r, float x, float y, float lineSpeed, int power, int AniId) {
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
      this.ani.setAction(AniId, 2);
      return this;
   }

   public void setInUse(boolean inUse) {
      this.inUse = inUse;
   }

   static {
      nodes = new GemMagicCloud[32];
      currIndex = 0;
   }
}
