/*
 * Pools homing projectiles that fly at a fixed speed toward an enemy's center, turn the sprite to
 * face it, and hit on arrival. newObject reuses any idle slot or doubles the pool, set rearms a
 * bullet, and logic moves it each tick. execute applies an optional slow, the damage and a
 * randomly rotated impact animation, then frees the slot. The target must stay non-null for the
 * whole flight, because logic reads its center on every tick.
 */
package com.ralrelio.epicdefense.bullet;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.enemy.BaseEnemy;

public class IceSwordBullet extends BaseBullet {

	/**
	 * Any idle entry can be reused, since every bullet loads the same sprite file.
	 */
	private static IceSwordBullet[]	nodes		= new IceSwordBullet[32];

	private static int				currIndex	= 0;

	private boolean					inUse;

	public BaseEnemy				target;					// 目标敌人

	public Playerr					ani;

	public float					slowEffect;
	public float					slowProb;
	public int						slowTime	= 30;

	private float					critPro		= 0;

	public static IceSwordBullet newObject(
			PMap map,
			int kind,
			int level,
			float x,
			float y,
			float lineSpeed,
			int power,
			float slowEffect,
			float slowProb,
			int slowTime,
			BaseEnemy target,
			float critPro) {

		for (int i = 0; i < nodes.length; i++) {
			IceSwordBullet obj = null;

			if (nodes[i] == null) {
				obj = nodes[i] = new IceSwordBullet(map, kind, level, x, y,
						lineSpeed, power, slowEffect, slowProb, slowTime,
						target, critPro);
			} else if (!nodes[i].isInUse()) {
				obj = nodes[i].set(kind, level, x, y, lineSpeed, power,
						slowEffect, slowProb, slowTime, target, critPro);
			}

			if (obj != null) {
				return obj;
			}
		}

		IceSwordBullet[] objs = new IceSwordBullet[nodes.length * 2];
		for (int i = 0; i < nodes.length; i++) {
			objs[i] = nodes[i];
		}
		nodes = objs;
		return newObject(map, kind, level, x, y, lineSpeed, power, slowEffect,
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

	public IceSwordBullet(
			PMap map,
			int kind,
			int level,
			float x,
			float y,
			float lineSpeed,
			int power,
			float slowEffect,
			float slowProb,
			int slowTime,
			BaseEnemy target,
			float ctitPro) {
		this.map = map;
		ani = new Playerr(Sys.spriteRoot + "Tower_Bullet", true,true);
		set(kind, level, x, y, lineSpeed, power, slowEffect, slowProb, slowTime, target, ctitPro);
	}

	@Override
	public void clear() {

	}

	public boolean isInUse() {
		return inUse;
	}

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	@Override
	public void logic() {
		if (dead) {
			return;
		}

		// The squared distance is truncated to int before the root. When less than one step is
		// left, e.g. 6 px at lineSpeed 8, the bullet snaps onto the center instead of
		// overshooting.
		if (Tool.sqrt((int) ((x - target.centerX()) * (x - target.centerX()) + (y - target
				.centerY()) * (y - target.centerY()))) < lineSpeed) {
			x = target.centerX();
			y = target.centerY();
			execute();
		} else {
			float[] sp = calcSpeed(x, y, target.centerX(), target.centerY(), lineSpeed);

			x += sp[0];
			y += sp[1];
			// tox and toy feed getAngle, and the sprite turns by 180 minus that angle.
			tox = target.centerX();
			toy = target.centerY();
			getAngle();
			ani.setRotate(180 - this.angle);
			ani.playAction();
		}
	}

	@Override
	public void execute() {
		dead = true;
		setInUse(false);

		// slowProb 0 skips the slow entirely, and 1 skips the roll and always slows. Any other
		// value is turned into a percent, e.g. 0.25 becomes a 25 percent chance.
		if (slowProb != 0) {
			if (slowProb == 1 || Tool.getProb((int) (slowProb * 100))) {
				if (slowTime > 0 && slowEffect > 0) {

					target.setHurtColor(0x880000ff, slowTime, false);
					// The speed factor is 1 - slowEffect, so 0.3 leaves the enemy at 0.7 of its
					// speed for slowTime, with a matching tint for the same time.
					target.addBuffSpeed(1 - slowEffect, slowTime, BaseEnemy.HALO_ICE);
				}
			}
		}

		target.hurt(power, false, BaseEnemy.HALO_WIND, critPro);
		Animation ani = Animation.newObject(Sys.spriteRoot + "Tower_Bullet", 3, x,
				y);
		// A rotation from Tool.getRandom(360) varies the look of each impact.
		ani.ani.setRotate(Tool.getRandom(360));
		EpicDefenseMapManager.addAnimation(ani);
	}

	@Override
	public void paint(Graphics g, float screenX, float screenY) {
		ani.paint(g, x + screenX, y + screenY);
	}

	public IceSwordBullet set(
			int kind,
			int level,
			float x,
			float y,
			float lineSpeed,
			int power,
			float slowEffect,
			float slowProb,
			int slowTime,
			BaseEnemy target,
			float critPro) {

		this.setInUse(true);
		dead = false;

		this.x = x;
		this.y = y;
		this.critPro = critPro;
		this.power = power;
		this.lineSpeed = lineSpeed;
		this.target = target;
		this.slowEffect = slowEffect;
		this.slowProb = slowProb;
		this.slowTime = slowTime;
		// Action 2 is the flight animation, and it advances only in logic's moving branch.
		this.ani.setAction(2, -1);
		return this;
	}
}
