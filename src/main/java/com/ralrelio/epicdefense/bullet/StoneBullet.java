/*
 * Runs a pooled homing projectile that chases one enemy's centre and gets faster each tick. On
 * contact it may apply an ice slow, then deals its power as damage and spawns an impact animation.
 * The slot is freed before those effects run. Any idle pooled instance can be reused whatever its
 * animation.
 */
package com.ralrelio.epicdefense.bullet;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.enemy.BaseEnemy;

public class StoneBullet extends BaseBullet {
	private static StoneBullet[] nodes = new StoneBullet[32];
	private static int currIndex = 0;
	private boolean inUse;
	public BaseEnemy target;
	public float slowEffect;// 减速效果
	public float slowProb;
	public int slowTime = 30;

	public int AniId = 0;

	public Playerr ani;

	public StoneBullet(PMap map, int type, int level, float x, float y, float lineSpeed, int dmg,
			float slowEffect, float slowProb, int slowTime, BaseEnemy target, int AniId) {
		this.map = map;
		ani = new Playerr(Sys.spriteRoot + "T00", true, true);
		set(type, level, x, y, lineSpeed, dmg, slowEffect, slowProb, slowTime, target,
				AniId);
	}

	/**
	 * Unlike the pickup pools, any idle slot is reused, and set swaps in the new animation id. A
	 * full pool doubles in size and the call repeats.
	 */
	public static StoneBullet newObject(PMap map, int type, int level, float x,
			float y, float lineSpeed, int dmg, float slowEffect, float slowProb,
			int slowTime, BaseEnemy target, int AniId) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				nodes[i] = new StoneBullet(map, type, level, x, y, lineSpeed, dmg,
						slowEffect, slowProb, slowTime, target, AniId);
				return nodes[i];
			} else if (!nodes[i].isInUse()) {// 未使用情况
				return nodes[i].set(type, level, x, y, lineSpeed, dmg, slowEffect,
						slowProb, slowTime, target, AniId);
			}
		}
		StoneBullet[] newNodes = new StoneBullet[nodes.length * 2];

		for (int i = 0; i < nodes.length; i++) {
			newNodes[i] = nodes[i];
		}
		nodes = newNodes;

		return newObject(map, type, level, x, y, lineSpeed, dmg, slowEffect,
				slowProb, slowTime, target, AniId);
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
		ani.paint(g, this.x + x, this.y + y);
	}

	@Override
	public void logic() {
		if (!dead) {
			// Speed grows by 10% on each live tick, compounding, so a start speed of 10 becomes
			// 11, then 12.1, and the bullet always closes in on a moving target.
			lineSpeed *= 1.1f;
			int d = Tool.sqrt((int) ((x - target.centerX()) * (x - target.centerX())
					+ (y - target.centerY()) * (y - target.centerY())));
			// Contact happens when the remaining distance is less than this tick's step. The
			// bullet then snaps onto the target centre and resolves at once, without playing the
			// animation on that tick.
			if (d < lineSpeed) {
				x = target.centerX();
				y = target.centerY();
				execute();
			} else {
				float sp[] = calcSpeed(x, y, target.centerX(),
						target.centerY(), lineSpeed);
				x += sp[0];
				y += sp[1];

				ani.playAction();
			}
		}
	}

	/**
	 * The bullet is marked dead and its slot freed first, so it is recycled even though the hit
	 * effects below still read its fields.
	 */
	@Override
	public void execute() {
		dead = true;
		setInUse(false);
		// slowProb 0 never slows and 1 always slows. Other values roll a percent chance, so 0.25
		// becomes getProb(25).
		if (slowProb != 0.0f && (slowProb == 1 || Tool.getProb((int) (slowProb * 100)))) {
			if (slowTime > 0 && slowEffect > 0) {
				target.setHurtColor(0x440000FF, slowTime, false);
				// The speed multiplier is 1 - slowEffect, so a slowEffect of 0.3 leaves the enemy
				// at 0.7 of its speed for slowTime.
				target.addBuffSpeed(1 - slowEffect, slowTime, BaseEnemy.HALO_ICE);
			}
		}

		target.hurt(power, false, BaseEnemy.HALO_NONE, 0);

		EpicDefenseMapManager.addAnimation(Animation
				.newObject(Sys.spriteRoot + "Tower_Bullet", 1, x, y));

	}

	@Override
	public void clear() {
	}

	/**
	 * Resets a pooled instance with new stats and a new target, and selects animation action
	 * AniId.
	 */
	public StoneBullet set(int type, int level, float x, float y, float lineSpeed,
			int dmg, float slowEffect, float slowProb, int slowTime, BaseEnemy target,
			int AniId) {
		setInUse(true);
		dead = false;

		this.x = x;
		this.y = y;
		this.power = dmg;
		this.lineSpeed = lineSpeed;
		this.target = target;

		this.slowEffect = slowEffect;
		this.slowProb = slowProb;
		this.slowTime = slowTime;

		this.AniId = AniId;

		ani.setAction(this.AniId, -1);

		return this;
	}

	public boolean isInUse() {
		return inUse;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

}
