/*
 * Keeps a growable static pool of one-shot ice animation effects. A newObject overload finds or
 * grows a pool slot, and set arms it. logic plays the animation once; when it ends, logic frees
 * the slot and queues a follow-up Animation with the next action number at the stored position.
 * paint follows the bound enemy's center when one is set, and it can switch to additive blending.
 * releasePool drops every pooled object and its animation player.
 */
package com.ralrelio.epicdefense.bullet;

import com.badlogic.gdx.graphics.GL10;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.enemy.BaseEnemy;

public class Ice extends BaseBullet {
	public Playerr ani;

	public int		aniNo;
	public float	x, y;

	public Ice(String path, int aniNo, float x, float y, boolean filterDraw) {
		ani = new Playerr(path, true, true);
		set(aniNo, null, x, y, filterDraw);
	}

	public Ice(String path, BaseEnemy bindRole, int aniNo, float x, float y,
			boolean filterDraw) {
		ani = new Playerr(path, true, true);
		set(aniNo, bindRole, x, y, filterDraw);
	}

	/**
	 * Shared by every newObject overload. A null entry is an empty slot, and a non-null one is
	 * reused only when it is idle and was loaded from the same path.
	 */
	private static Ice[]	nodes		= new Ice[32];
	private static int	currIndex	= 0;

	public BaseEnemy bindRole;

	public static Ice newObject(String path, float x, float y) {
		// Normalising first lets "x" and "x.bin" match the same pooled player, whose stored path
		// includes the suffix.
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}
		for (int i = 0; i < nodes.length; i++) {
			Ice obj = null;

			if (nodes[i] == null) {
				obj = nodes[i] = new Ice(path, 0, x, y, false);
			} else if (!nodes[i].inUsing && nodes[i].ani.ag.path.equals(path)) {
				obj = nodes[i].set(0, null, x, y, false);
			}

			if (obj != null) {
				return obj;
			}
		}

		// Every slot is busy or holds another path, so the array doubles, e.g. 32 to 64, and the
		// retry lands on the first new null slot, index 32.
		Ice[] objs = new Ice[nodes.length * 2];
		for (int i = 0; i < nodes.length; i++) {
			objs[i] = nodes[i];
		}
		nodes = objs;
		return newObject(path, x, y);

	}

	public static Ice newObject(String path, int aniNo, float x, float y) {
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}
		for (int i = 0; i < nodes.length; i++) {
			Ice obj = null;

			if (nodes[i] == null) {
				obj = nodes[i] = new Ice(path, aniNo, x, y, false);
			} else if (!nodes[i].inUsing && nodes[i].ani.ag.path.equals(path)) {
				obj = nodes[i].set(aniNo, null, x, y, false);
			}

			if (obj != null) {
				return obj;
			}
		}

		Ice[] objs = new Ice[nodes.length * 2];
		for (int i = 0; i < nodes.length; i++) {
			objs[i] = nodes[i];
		}
		nodes = objs;
		return newObject(path, aniNo, x, y);

	}

	public static Ice newObject(String path, int aniNo, float x, float y,
			boolean filterDraw) {
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}
		for (int i = 0; i < nodes.length; i++) {
			Ice obj = null;

			if (nodes[i] == null) {
				obj = nodes[i] = new Ice(path, aniNo, x, y, filterDraw);
			} else if (!nodes[i].inUsing && nodes[i].ani.ag.path.equals(path)) {
				obj = nodes[i].set(aniNo, null, x, y, filterDraw);
			}

			if (obj != null) {
				return obj;
			}
		}

		Ice[] objs = new Ice[nodes.length * 2];
		for (int i = 0; i < nodes.length; i++) {
			objs[i] = nodes[i];
		}
		nodes = objs;
		return newObject(path, aniNo, x, y, filterDraw);

	}

	public static Ice newObject(String path, BaseEnemy bindRole, int aniNo,
			float x, float y, boolean filterDraw) {
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}
		for (int i = 0; i < nodes.length; i++) {
			Ice obj = null;

			if (nodes[i] == null) {
				obj = nodes[i] = new Ice(path, bindRole, aniNo, x, y,
						filterDraw);
			} else if (!nodes[i].inUsing && nodes[i].ani.ag.path.equals(path)) {
				obj = nodes[i].set(aniNo, bindRole, x, y, filterDraw);
			}

			if (obj != null) {
				return obj;
			}
		}

		Ice[] objs = new Ice[nodes.length * 2];
		for (int i = 0; i < nodes.length; i++) {
			objs[i] = nodes[i];
		}
		nodes = objs;
		return newObject(path, bindRole, aniNo, x, y, filterDraw);

	}

	private void release() {
		ani.clear();
		ani = null;
	}

	/**
	 * Afterwards every slot is null, so later newObject calls build fresh players, while objects
	 * handed out earlier hold a null ani.
	 */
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
		// Unbinds the enemy and returns the slot to the pool, leaving dead as it is.
		bindRole = null;
		inUsing = false;
	}

	private boolean	inUsing;
	@Override
	public void logic() {
		if (dead) {
			return;
		}
		ani.playAction();
		// The follow-up effect takes action aniNo + 1 at the stored x and y, not at a bound
		// enemy's center, so action 0 hands over to action 1.
		if (ani.isEnd()) {
			dead = true;
			inUsing = false;
			EpicDefenseMapManager.addAnimation(Animation.newObject(Sys.spriteRoot + "ice", aniNo + 1, x, y));
		}
	}

	private boolean	filterDraw;

	@Override
	public void paint(Graphics g, float screenX, float screenY) {
		if (dead) {
			return;
		}
		float x = this.x;
		float y = this.y;
		// A bound enemy overrides the stored point on every frame, so the effect tracks a moving
		// target.
		if (bindRole != null) {
			x = bindRole.centerX();
			y = bindRole.centerY();
		}
		if (filterDraw) {
			// additive blending (GL_SRC_ALPHA, GL_ONE)
			g.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		}
		ani.paint(g, x + screenX, y + screenY);
		if (filterDraw) {
			// back to normal alpha blending (GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA)
			g.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
	}

	public Ice set(int aniNo, BaseEnemy bindRole, float x, float y,
			boolean filterDraw) {
		this.aniNo = aniNo;
		this.x = x;
		this.y = y;
		this.bindRole = bindRole;
		dead = false;
		inUsing = true;
		this.filterDraw = filterDraw;
		// Clears any rotation left on the reused player before the chosen action restarts.
		ani.setRotate(0);
		ani.setAction(aniNo, 1);
		return this;
	}
}
