package com.brivavan.engine.screen;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * A sprite action played on the HUD at (x, y).
 */
public class AnimatedItem extends UIItem {
	public Playerr ag;

	public AnimatedItem(Playerr ag, int x, int y, int action, int loop) {
		this.ag = ag;
		this.x = x;
		this.y = y;
		ag.playAction(action, loop);
	}

	/**
	 * Plays on until the action's loops are done, then stays on its last state.
	 */
	public void paint(Graphics g, int dx, int dy) {
		if (!ag.isEnd) {
			ag.playAction();
		}
		ag.paint(g, x + dx, y + dy);
	}

	public void clear() {
		ag.clear();
	}
}
