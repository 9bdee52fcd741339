/*
 * Moves a pooled typhoon along a fixed per-tick velocity worked out in set from its angle, running
 * execute on every travelling tick. Once it is further than TypHoonDistance plus 25 per level from
 * its start, it switches to TypDISP, where logic only advances fadeStep for paint to read. Up to
 * three enemies per typhoon, one per entry of set, may be put into the hurricane state, each entry
 * with its own threshold in probs. set rebuilds the per-shot arrays, so a reused instance starts
 * with all hurricane entries free.
 */
package com.ralrelio.epicdefense.bullet;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.enemy.BaseEnemy;
import com.ralrelio.epicdefense.tower.BaseTurret;

/**
 * Pooled typhoon that moves in a straight line hitting everything in range each tick. It then
 * shrinks and fades through fadeScale before returning to the pool.
 */
public class GemMagicTyphoon extends BaseBullet {
   private static GemMagicTyphoon[] nodes;
   private static int currIndex;
   private float[] speeds;
   /**
    * Base travel distance; at level 3, as GemMagic launches it, the typhoon starts fading after
    * travelling more than 325.
    */
   private int TypHoonDistance = 250;
   private boolean inUse;
   private static final byte TypFree = 0;
   private static final byte TypDISP = 1;
   private float InitX;
   private float InitY;
   public int r;
   public int slowTime;
   public float slowEffect;
   public float slowProb;
   private byte state;
   private int fadeStep;
   /**
    * Fifteen steps from 1.0 down to 0.05, indexed by fadeStep.
    */
   private float[] fadeScale;
   public Playerr ani;
   private int level;
   private float critPro;
   /**
    * Thresholds compared against Tool.getRandom(10000), one per hurricane entry, smaller for later
    * entries.
    */
   private int[] probs;
   /**
    * Which hurricane entries are already used in this flight.
    */
   private boolean[] set;

   /**
    * First null slot is built, first idle one is reset through set, otherwise the array doubles
    * and the call retries.
    */
   public static GemMagicTyphoon newObject(PMap map, int level, int r, float x, float y, float lineSpeed, int power, int angle) {
      for(int i = 0; i < nodes.length; ++i) {
         if (nodes[i] == null) {
            nodes[i] = new GemMagicTyphoon(map, level, r, x, y, lineSpeed, power, angle);
            return nodes[i];
         }

         if (!nodes[i].isInUse()) {
            return nodes[i].set(level, r, x, y, lineSpeed, power, angle);
         }
      }

      GemMagicTyphoon[] saveNodes = new GemMagicTyphoon[nodes.length * 2];

      for(int i = 0; i < nodes.length; ++i) {
         saveNodes[i] = nodes[i];
      }

      nodes = saveNodes;
      return newObject(map, level, r, x, y, lineSpeed, power, angle);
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
    * Sets defaults and builds the animation once, then set fills the per-shot state.
    */
   public GemMagicTyphoon(PMap map, int level, int r, float x, float y, float lineSpeed, int power, int angle) {
      this.slowEffect = 0.0F;
      this.slowProb = 0.0F;
      this.slowTime = 30;
      this.fadeScale = new float[]{1.0F, 0.95F, 0.9F, 0.85F, 0.8F, 0.75F, 0.7F, 0.65F, 0.6F, 0.55F, 0.45F, 0.35F, 0.15F, 0.1F, 0.05F};
      this.state = TypFree;
      this.fadeStep = 0;
      this.critPro = 0.0F;
      this.probs = new int[]{1000, 200, 30};
      this.set = new boolean[3];
      this.map = map;
      this.ani = new Playerr(Sys.spriteRoot + "Tower_Bullet", true, true);
      this.set(level, r, x, y, lineSpeed, power, angle);
   }

   public void clear() {
   }

   /**
    * Runs on every travelling tick, so an enemy that stays within r is damaged once per tick. A
    * failed roll on one free entry moves on to the next, so one enemy can get up to three rolls in
    * a tick; the first success takes that entry and ends the rolls.
    */
   public void execute() {
      BaseEnemy[] enemy = EpicDefenseMapManager.instance.enemyData;

      for(int j = 0; j < enemy.length; ++j) {
         BaseEnemy es = enemy[j];
         if (!es.inHurrican() && (this.x - es.x) * (this.x - es.x) + (this.y - es.y) * (this.y - es.y) < this.r * this.r && (this.walkType == es.bean.walkType || this.walkType == BaseTurret.BULLET_BOTH)) {
            // each of the three hurricane slots can catch at most one enemy
            for(int i = 0; i < this.set.length; ++i) {
               if (!this.set[i] && Tool.getRandom(10000) < this.probs[i]) {
                  es.setHurricanState();
                  this.set[i] = true;
                  break;
               }
            }

            es.hurt(this.power, false, BaseEnemy.HALO_WIND, this.critPro);
         }
      }

   }

   public boolean isInUse() {
      return this.inUse;
   }

   public void logic() {
      if (!this.dead) {
         if (this.state == TypFree) {
            // The check runs before the move, so the typhoon still moves and hits once on the tick
            // it switches state.
            if (Tool.getDistance(this.x, this.y, this.InitX, this.InitY) > (float)(this.TypHoonDistance + this.level * 25)) {
               this.state = TypDISP;
            }

            this.ani.playAction();
            // speeds holds the x and y steps computed once in set.
            this.x += this.speeds[0];
            this.y += this.speeds[1];
            this.execute();
         } else if (this.fadeStep < this.fadeScale.length - 1) {
            ++this.fadeStep;
            this.ani.playAction();
         } else {
            this.dead = true;
            this.setInUse(false);
         }

      }
   }

   public void paint(Graphics g, float cameraX, float cameraY) {
      // The same fadeScale value is used for both scale and alpha, so the typhoon shrinks and fades
      // together.
      this.ani.setScale(this.fadeScale[this.fadeStep]);
      g.setColor(1.0F, 1.0F, 1.0F, this.fadeScale[this.fadeStep]);
      this.ani.paint(g, this.x + cameraX, this.y + cameraY);
      // Restores opaque white so later draws are not faded.
      g.setColor(1.0F, 1.0F, 1.0F, 1.0F);
   }

   /**
    * Resets state and fadeStep, replaces set and speeds with fresh arrays, and gives the velocity
    * length lineSpeed+5, using sin for x and cos for y, so angle 0 moves along +y and 90 along +x.
    * With lineSpeed 3, angle 45 gives about 5.66 per tick on each axis.
    */
   public GemMagicTyphoon set(int level, int r, float x, float y, float lineSpeed, int power, int angle) {
      this.setInUse(true);
      this.dead = false;
      this.state = TypFree;
      this.fadeStep = 0;
      this.level = level;
      this.r = r;
      this.x = x;
      this.y = y;
      this.InitX = x;
      this.InitY = y;
      this.power = power;
      this.lineSpeed = lineSpeed;
      this.ani.setAction(5, -1);
      this.set = new boolean[3];
      this.speeds = new float[2];
      this.speeds[0] = MathUtils.sin(angle * MathUtils.degreesToRadians) * (this.lineSpeed + 5.0F);
      this.speeds[1] = MathUtils.cos(angle * MathUtils.degreesToRadians) * (this.lineSpeed + 5.0F);
      return this;
   }

   public void setInUse(boolean inUse) {
      this.inUse = inUse;
   }

   static {
      nodes = new GemMagicTyphoon[32];
      currIndex = 0;
   }
}
