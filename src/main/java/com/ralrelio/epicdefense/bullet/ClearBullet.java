package com.ralrelio.epicdefense.bullet;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.enemy.BaseEnemy;

/**
 * Pooled homing orb of the clear-ball tower. It speeds up every tick from the launch speed, chases
 * the target's current centre and hits once within one step of it (Tower_Bullet action 7 in
 * flight, action 8 on the hit).
 */
public class ClearBullet extends BaseBullet {

	private static ClearBullet[]	nodes	= new ClearBullet[32];

	private boolean					inUse;

	public BaseEnemy				target;

	public Playerr					ani;

	public float					slowEffect;
	public float					slowProb;
	public int						slowTime	= 30;

	private float					critPro		= 0;

	/**
	 * Any free slot is reused whatever its kind or level; the map stays the one the slot was
	 * created with.
	 */
	public static ClearBullet newObject(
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
			if (nodes[i] == null) {
				return nodes[i] = new ClearBullet(map, kind, level, x, y, lineSpeed, power, slowEffect,
						slowProb, slowTime, target, critPro);
			} else if (!nodes[i].isInUse()) {
				return nodes[i].set(kind, level, x, y, lineSpeed, power, slowEffect, slowProb,
						slowTime, target, critPro);
			}
		}

		ClearBullet[] objs = new ClearBullet[nodes.length * 2];
		System.arraycopy(nodes, 0, objs, 0, nodes.length);
		nodes = objs;
		return newObject(map, kind, level, x, y, lineSpeed, power, slowEffect, slowProb, slowTime,
				target, critPro);
	}

	public static void releasePool() {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].ani.clear();
				nodes[i].ani = null;
				nodes[i] = null;
			}
		}
	}

	public ClearBullet(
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
		this.map = map;
		ani = new Playerr(Sys.spriteRoot + "Tower_Bullet", true, true);
		set(kind, level, x, y, lineSpeed, power, slowEffect, slowProb, slowTime, target, critPro);
	}

	/**
	 * Empty: only execute frees the slot.
	 */
	@Override
	public void clear() {
	}

	public boolean isInUse() {
		return inUse;
	}

	@Override
	public void logic() {
		if (dead) {
			return;
		}
		// Launched at 3 like the stone and light bullets, it compounds by 10% per tick: 3, 3.3,
		// 3.63 ...
		lineSpeed *= 1.1f;
		tox = target.centerX();
		toy = target.centerY();
		if (Tool.sqrt((int) ((x - tox) * (x - tox) + (y - toy) * (y - toy))) < lineSpeed) {
			x = tox;
			y = toy;
			execute();
		} else {
			float[] sp = calcSpeed(x, y, tox, toy, lineSpeed);
			x += sp[0];
			y += sp[1];
			ani.playAction();
		}
	}

	@Override
	public void execute() {
		dead = true;
		inUse = false;

		// As IceSwordBullet: slowProb 0 never slows, 1 always, else a percent roll.
		if (slowProb != 0 && (slowProb == 1 || Tool.getProb((int) (slowProb * 100)))) {
			if (slowTime > 0 && slowEffect > 0) {
				target.setHurtColor(0x880000ff, slowTime, false);
				target.addBuffSpeed(1 - slowEffect, slowTime, BaseEnemy.HALO_WIND);
			}
		}
		// two wind stones and a thunder one: the wind halo halves it
		target.hurt(power, false, BaseEnemy.HALO_WIND, critPro);
		EpicDefenseMapManager.addAnimation(Animation.newObject(Sys.spriteRoot + "Tower_Bullet", 8, x, y));
	}

	@Override
	public void paint(Graphics g, float screenX, float screenY) {
		ani.paint(g, x + screenX, y + screenY);
	}

	public ClearBullet set(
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
		inUse = true;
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
		ani.setAction(7, -1);
		return this;
	}
}
