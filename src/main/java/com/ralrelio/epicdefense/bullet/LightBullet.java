/*
 * Pools accelerating homing projectiles that chase an enemy's center and strike on arrival.
 * newObject reuses an idle slot or doubles the pool, and set rearms a bullet with its damage and
 * slow settings. logic speeds the bullet up and moves it each tick. execute plays a sound, may
 * slow a non-boss target, deals damage and queues a hit animation given the target. The target
 * must stay non-null during flight, because logic reads its center every tick.
 */
package com.ralrelio.epicdefense.bullet;

import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.enemy.BaseEnemy;

public class LightBullet extends BaseBullet {

	/**
	 * Any idle entry can be reused, since every bullet loads the same sprite file.
	 */
	private static LightBullet[]	nodes		= new LightBullet[32];

	private static int				currIndex	= 0;

	private boolean					inUse;

	public BaseEnemy				target;					// 目标敌人

	public Playerr					ani;

	public float					slowEffect;
	public float					slowProb;
	public int						slowTime	= 30;

	private float					critPro		= 0;

	public static LightBullet newObject(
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
			LightBullet obj = null;

			if (nodes[i] == null) {
				obj = nodes[i] = new LightBullet(map, kind, level, x, y,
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

		LightBullet[] objs = new LightBullet[nodes.length * 2];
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

	public LightBullet(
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
		// Speed grows by 10 percent per tick before the arrival test, e.g. 10, 11, 12.1, so the
		// reach per tick keeps rising until the target is caught.
		this.lineSpeed *= 1.1f;
		// Snaps to the center once the remaining distance is under one already boosted step.
		if (Tool.sqrt((int) ((x - target.centerX()) * (x - target.centerX()) + (y - target
				.centerY()) * (y - target.centerY()))) < lineSpeed) {
			x = target.centerX();
			y = target.centerY();
			execute();
		} else {
			float[] sp = calcSpeed(x, y, target.centerX(), target.centerY(), lineSpeed);

			x += sp[0];
			y += sp[1];
			getAngle();
			ani.playAction();
		}
	}

	@Override
	public void execute() {
		dead = true;
		setInUse(false);

		// The sound plays only when sound is enabled globally.
		if (Global.enableSound)SoundPlayer.play(Sys.soundRoot + "T09.ogg", 0.5f);

		if (slowProb != 0) {
			// slowProb 1 always slows, and any other value is rolled as a percent, e.g. 0.4 passes
			// 40 out of 100 to Tool.getProb.
			if (slowProb == 1 || Tool.getProb((int) (slowProb * 100), 100)) {
				if (slowTime > 0 && slowEffect > 0) {
					// Bosses take the damage but never the slow or its effect animation.
					if (!target.isBoss()) {
						target.addBuffSpeed(1 - slowEffect, slowTime, BaseEnemy.HALO_THUNDER);
						EpicDefenseMapManager.addAnimation(Animation.newObject(Sys.spriteRoot
								+ "Tower_Bullet", target, 14, x, y, false));
					}
				}
			}
		}
		target.hurt(power, false,BaseEnemy.HALO_THUNDER, critPro);

		// Action 16 is queued with the target on every hit, bosses included.
		EpicDefenseMapManager.addAnimation(Animation.newObject(Sys.spriteRoot
				+ "Tower_Bullet", target, 16, x, y, false));

	}

	@Override
	public void paint(Graphics g, float screenX, float screenY) {
		ani.paint(g, x + screenX, y + screenY);
	}

	public LightBullet set(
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
		// Action 15 is the flight animation, and it advances only while the bullet is still
		// travelling.
		this.ani.setAction(15, -1);
		return this;
	}
}
