/*
 * Runs a pooled whirlwind projectile that moves in a fixed straight line and hits every enemy it
 * passes over. Each tick in flight it moves, then damages every enemy within radius r that matches
 * its walk type and is not already caught. Each hit may also catch the enemy or slow it. After it
 * travels past its range it shrinks and fades over the fadeScale steps, then frees its slot.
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

public class TyphoonBullet extends BaseBullet {
	private static TyphoonBullet[] nodes = new TyphoonBullet[32];
	private static int currIndex = 0;
	private boolean inUse;
	public float slowEffect;// 减速效果
	public float slowProb;
	public int r;// 范围
	public int slowTime = 30;

	private int level;

	/**
	 * Base travel range. Each level adds 25 units, so level 2 reaches 300.
	 */
	private int TypHoonDistance = 250;
	private float InitX;
	private float InitY;

	private float[] speeds;

	/**
	 * Per-tick scale and alpha factor for the fade. Its 15 entries bound fadeStep to 0 through 14.
	 */
	private float[] fadeScale = { 1.0f, 0.95f, 0.9f, 0.85f, 0.8f, 0.75f, 0.7f, 0.65f, 0.6f,
			0.55f, 0.45f, 0.35f, 0.15f, 0.1f, 0.05f };

	private final static byte TypFree = 0;
	private final static byte TypDISP = 1;

	private byte state = TypFree;
	private int fadeStep = 0;

	public Playerr ani;
	
	private float critPro =0;;

	/**
	 * Chance per 10000 for each of the three capture slots: 5%, 1% and 0.3%.
	 */
	private int probs[] = { 500, 100, 30 };
	/**
	 * Marks which capture slots are spent, so one bullet can catch at most three enemies. set
	 * replaces the array on every reuse.
	 */
	private boolean set[] = new boolean[3];

	public TyphoonBullet(PMap map, int level, int r, float x, float y,
			float lineSpeed, int power, float slowEffect, float slowProb, int slowTime,
			BaseEnemy target, float critPro) {
		this.map = map;
		ani = new Playerr(Sys.spriteRoot + "Tower_Bullet", true, true);
		set(level, r, x, y, lineSpeed, power, slowEffect, slowProb, slowTime, target, critPro);
	}

	public static TyphoonBullet newObject(PMap map, int level, int r, float x,
			float y, float lineSpeed, int power, float slowEffect, float slowProb,
			int slowTime, BaseEnemy target, float critPro) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new TyphoonBullet(map, level, r, x, y, lineSpeed, power,
						slowEffect, slowProb, slowTime, target, critPro);
				return nodes[i];
			} else if (!nodes[i].isInUse()) {// 未使用情况
				return nodes[i].set(level, r, x, y, lineSpeed, power,
						slowEffect, slowProb, slowTime, target, critPro);
			}
		}
		TyphoonBullet[] newNodes = new TyphoonBullet[nodes.length * 2];

		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;

		return newObject(map, level, r, x, y, lineSpeed, power, slowEffect,
				slowProb, slowTime, target, critPro);
	}

	private void release() {
		ani.clear();
		ani = null;
	}

	public static void releasePool() {
		currIndex = 0;
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].release();
				nodes[i] = null;
			}
		}
	}

	@Override
	public void paint(Graphics g, float x, float y) {
		// Alpha is 0.7 times the fade factor. The colour is reset to opaque white afterwards so
		// later drawing is not tinted.
		ani.setScale(fadeScale[fadeStep]);
		g.setColor(1.0f, 1.0f, 1.0f, fadeScale[fadeStep] * 0.7f);
		ani.paint(g, this.x + x, this.y + y);
		g.setColor(1.0f, 1.0f, 1.0f, 1.0f);
	}

	@Override
	public void logic() {
		if (!dead) {
			if (state == TypFree) {
				// The range check comes before the move, so the tick that crosses the range still
				// moves and deals damage. Fading starts on the next tick.
				if (Tool.getDistance(x, y, InitX, InitY) > TypHoonDistance + level * 25) {
					state = TypDISP;
				}

				ani.playAction();
				this.x += speeds[0];
				this.y += speeds[1];
				// Damage is applied on every flight tick, so an enemy that stays inside the radius
				// is hit again on each tick.
				execute();

			} else {
				// Fade takes 14 ticks (fadeStep 0..14), then the slot is freed.
				if (fadeStep < fadeScale.length - 1) {
					fadeStep++;
					ani.playAction();
				} else {
					dead = true;
					setInUse(false);
				}
			}
		}
	}

	@Override
	public void execute() {
		// Walks every entry in enemyData. Enemies already caught by a whirlwind are skipped
		// entirely and take no damage.
		BaseEnemy enemyData[] = EpicDefenseMapManager.instance.enemyData;

		for (int i = 0; i < enemyData.length; i++) {
			BaseEnemy e = enemyData[i];
			if (e.inHurrican()) {// 已经被旋风卷了
				continue;
			}
			// The squared distance is compared with r * r, which avoids a square root.
			if ((x - e.x) * (x - e.x) + (y - e.y) * (y - e.y) < r * r) {// 范围内
				// Only enemies whose walk type matches the bullet's are hit, unless the bullet is
				// BULLET_BOTH.
				if (walkType == e.bean.walkType || walkType == BaseTurret.BULLET_BOTH) {
					e.hurt2(power, false, BaseEnemy.HALO_WIND, critPro, 1);
					// Tries the unspent slots in order, and the first successful roll catches the
					// enemy and spends that slot. So one hit catches the enemy at most once.
					for (int j = 0; j < set.length; j++) {
						if (!set[j]) {
							if (Tool.getRandom(10000) < probs[j]) {
								e.setHurricanState();
								set[j] = true;
								break;
							}
						}
					}

					// As ClearBullet: slowProb 0 never slows, 1 always, else a percent roll.
					if (slowProb != 0 && (slowProb == 1 || Tool.getProb((int) (slowProb * 100)))
							&& slowTime > 0 && slowEffect > 0) {
						e.setHurtColor(0x440000FF, slowTime, false);
						e.addBuffSpeed(1 - slowEffect, slowTime, BaseEnemy.HALO_WIND);
					}

				}
			}
		}
	}

	@Override
	public void clear() {
	}

	/**
	 * Revives a pooled instance into flight. The direction is taken once from the target's
	 * position now, at lineSpeed + 5, and is not updated if the target moves.
	 */
	public TyphoonBullet set(int level, int r, float x, float y, float lineSpeed,
			int dmg, float slowEffect, float slowProb, int slowTime, BaseEnemy target,
			float critPro) {

		setInUse(true);
		dead = false;
		state = TypFree;
		fadeStep = 0;
		this.level = level;
		this.critPro = critPro;

		this.r = r;

		this.x = x;
		this.y = y;
		InitX = x;
		InitY = y;
		this.power = dmg;
		this.lineSpeed = lineSpeed;

		this.slowEffect = slowEffect;
		this.slowProb = slowProb;
		this.slowTime = slowTime;
		ani.setAction(5, -1);
		set = new boolean[3];
		speeds = calcSpeed(x, y, target.x, target.y, this.lineSpeed + 5);

		return this;
	}

	public boolean isInUse() {
		return inUse;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

}
