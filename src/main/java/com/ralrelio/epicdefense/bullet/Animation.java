package com.ralrelio.epicdefense.bullet;

import com.badlogic.gdx.graphics.GL10;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.enemy.BaseEnemy;

/**
 * Pooled one-shot effect: plays action aniNo of its sprite once at x, y (or on a bound enemy's
 * centre) and is dead when the action ends. Same pool as Ice: a slot is reused only when it is
 * free and was loaded from the same path; otherwise the pool doubles.
 */
public class Animation extends BaseBullet {
	public Playerr ani;

	public int aniNo;

	public BaseEnemy bindRole;

	private boolean inUsing;

	private boolean filterDraw;

	private static Animation[] nodes = new Animation[32];

	public Animation(String path, BaseEnemy bindRole, int aniNo, float x, float y, boolean filterDraw) {
		ani = new Playerr(path, true, true);
		set(aniNo, bindRole, x, y, filterDraw);
	}

	public static Animation newObject(String path, int aniNo, float x, float y) {
		return newObject(path, null, aniNo, x, y, false);
	}

	public static Animation newObject(String path, int aniNo, float x, float y, boolean filterDraw) {
		return newObject(path, null, aniNo, x, y, filterDraw);
	}

	public static Animation newObject(String path, BaseEnemy bindRole, int aniNo, float x, float y,
			boolean filterDraw) {
		// The suffix is added before the lookup, so a path with or without ".bin" matches the
		// pooled ones.
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == null) {
				return nodes[i] = new Animation(path, bindRole, aniNo, x, y, filterDraw);
			} else if (!nodes[i].inUsing && nodes[i].ani.ag.path.equals(path)) {
				return nodes[i].set(aniNo, bindRole, x, y, filterDraw);
			}
		}

		Animation[] objs = new Animation[nodes.length * 2];
		System.arraycopy(nodes, 0, objs, 0, nodes.length);
		nodes = objs;
		return newObject(path, bindRole, aniNo, x, y, filterDraw);
	}

	/**
	 * Frees every animation and empties all slots; effects still held elsewhere must not be used
	 * afterwards.
	 */
	public static void releasePool() {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] != null) {
				nodes[i].ani.clear();
				nodes[i].ani = null;
				nodes[i] = null;
			}
		}
	}

	@Override
	public void clear() {
		bindRole = null;
		inUsing = false;
	}

	@Override
	public void logic() {
		if (dead) {
			return;
		}
		ani.playAction();
		if (ani.isEnd()) {
			dead = true;
			inUsing = false;
		}
	}

	@Override
	public void paint(Graphics g, float screenX, float screenY) {
		if (dead) {
			return;
		}
		float x = this.x;
		float y = this.y;
		// a bound effect follows the enemy's current centre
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

	public Animation set(int aniNo, BaseEnemy bindRole, float x, float y, boolean filterDraw) {
		this.aniNo = aniNo;
		this.x = x;
		this.y = y;
		this.bindRole = bindRole;
		this.filterDraw = filterDraw;
		dead = false;
		inUsing = true;
		ani.setRotate(0);
		ani.setAction(aniNo, 1);
		return this;
	}
}
