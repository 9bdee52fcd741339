/*
 * Pools lobbed shells that follow a precomputed arc from the start point and then deal area damage
 * around the aimed point. set fills the per-step offset tables, and logic advances one step per
 * tick. At the last step it reaches, logic calls execute once, then plays the explosion to its end
 * before freeing the slot. paint draws a fixed shell frame in flight and the explosion animation
 * afterwards, both at the start point plus the current offsets.
 */
package com.ralrelio.epicdefense.bullet;

import com.badlogic.gdx.math.MathUtils;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.enemy.BaseEnemy;
import com.ralrelio.epicdefense.tower.BaseTurret;

public class ParabolaBullet extends BaseBullet {

	/**
	 * The arrays are sized frames + 1 when each bullet is built, so changing this after any bullet
	 * exists leaves older arrays at their old size.
	 */
	public static int				frames		= 30;

	public Playerr					ani;
	public int						r;										// 爆炸半径

	public float[]					xLoc;
	public float[]					yLoc;

	public float[]					yShadowLoc;

	private float					critPro		= 0;

	/**
	 * Starts at 16 slots and doubles, printing a console line, when every slot is busy.
	 */
	private static ParabolaBullet[]	nodes		= new ParabolaBullet[16];

	private static int				currIndex	= 0;

	public static ParabolaBullet newObject(
			int kind,
			PMap map,
			float x,
			float y,
			float tox,
			float toy,
			int r,
			int power,
			int angle,
			float critPro) {
		for (int i = 0; i < nodes.length; i++) {
			ParabolaBullet obj = null;

			if (nodes[i] == null) {
				obj = nodes[i] = new ParabolaBullet(kind, map, x, y, tox, toy, r, power, angle, critPro);
			} else if (!nodes[i].inUse) {
				obj = nodes[i].set(kind, x, y, tox, toy, r, power, angle, critPro);
			}

			if (obj != null) {
				return obj;
			}
		}
		int doble = nodes.length * 2;
		System.out.println("ParabolaBullet Pool Doble List: " + doble);
		ParabolaBullet[] objs = new ParabolaBullet[doble];
		for (int i = 0; i < nodes.length; i++) {
			objs[i] = nodes[i];
		}
		nodes = objs;
		return newObject(kind, map, x, y, tox, toy, r, power, angle, critPro);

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
	public void clear() {
		inUse = false;
	}

	private boolean	inUse;

	private int		step;

	public ParabolaBullet(int kind, PMap map, float x, float y, float tox, float toy, int r, int power, int angle, float critPro) {
		xLoc = new float[frames + 1];
		yLoc = new float[frames + 1];
		yShadowLoc = new float[frames + 1];
		ani = new Playerr(Sys.spriteRoot + "Tower_Bullet", true,true);
		this.map = map;
		set(kind, x, y, tox, toy, r, power, angle, critPro);
	}

	private boolean	isBomb	= false;

	@Override
	public void execute() {
		isBomb = true;
		BaseEnemy[] targets = EpicDefenseMapManager.instance.enemyData;
		for (int li = 0; li < targets.length; li++) {
			BaseEnemy enemy = targets[li];
			if (!enemy.inHurrican()) {
				// Squared distances avoid a root. With r 50, an enemy 30 px off on both axes gives
				// 1800 < 2500 and is hit. The distance is measured to enemy.x and enemy.y, not to
				// its center.
				if (((tox - enemy.x) * (tox - enemy.x) + (toy - enemy.y) * (toy - enemy.y)) < r * r) {
					// Only enemies whose walk type matches the shell's are hurt, unless the
					// shell's type is BULLET_BOTH.
					if (walkType == enemy.bean.walkType || walkType == BaseTurret.BULLET_BOTH) {
						enemy.hurt(power, false,BaseEnemy.HALO_ICE, critPro);
					}
				}
			}
		}

	}

	@Override
	public void logic() {
		if (dead) {
			return;
		}
		// step stops at frames - 1 (29 with 30 frames), so the last path entry is never drawn. The
		// area damage lands once, on the tick the shell arrives.
		if (step < frames - 1) {
			step++;
		} else if (!isBomb) {
			execute();
		}

		// After the blast, the explosion action runs to its end, and only then is the slot freed.
		if (isBomb) {
			if (ani.isEnd) {
				dead = true;
				inUse = false;

			} else {
				ani.playAction();
			}
		}
	}

	@Override
	public void paint(Graphics g, float screenX, float screenY) {
		if (!isBomb) {
			// Frame 79 is drawn as a still image in flight, since the action only advances after
			// the blast.
			ani.getFrame(79).paintFrame(g, x + xLoc[step] + screenX, y + yLoc[step]
					+ screenY);
		} else {
			ani.paint(g, x + xLoc[step] + screenX, y + yLoc[step] + screenY);
		}

	}

	/** @param r 爆炸半径 */
	public ParabolaBullet set(int kind, float x, float y, float tox, float toy, int r, int power, int angle, float critPro) {
		inUse = true;
		dead = false;
		step = 0;
		this.critPro = critPro;
		ani.setAction(4, 1);
		this.x = x;
		this.y = y;
		this.tox = tox;
		this.toy = toy;
		this.r = r;
		this.power = power;
		this.angle = angle;

		// The horizontal offsets are linear, e.g. tox - x = 300 gives 10 px per step.
		float xSub = (tox - x) / frames;
		for (int i = 0; i < xLoc.length; i++) {
			xLoc[i] = i * xSub;
		}

		float g = -15;
		float accel = 1;
		for (int i = 0; i < yLoc.length; i++) {
			// The vertical offset is a parabola built from g -15 and accel 1, then tilted by
			// tan(angle) times the x offset. With angle 0, step 15 gives -225 + 112.5 = -112.5,
			// and step 30 returns to 0.
			yLoc[i] = i * g + (i * i) * (accel) / 2 - (float) Math.tan(MathUtils.degreesToRadians * angle) * (xLoc[i]);
		}

		// yShadowLoc runs in a straight line from y to toy, as xLoc does for x.
		float ySub = (toy - y) / frames;
		for (int i = 0; i < yShadowLoc.length; i++) {
			yShadowLoc[i] = i * ySub;
		}
		// Reset so that a reused shell starts in flight and execute can fire again.
		isBomb = false;
		return this;
	}
}
