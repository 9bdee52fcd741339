package com.brivavan.engine.screen;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * Something a script puts on the HUD, found again by its id.
 */
public abstract class UIItem {
	public String animId = "";
	public int x, y;

	public abstract void paint(Graphics g, int dx, int dy);

	public abstract void clear();
}
