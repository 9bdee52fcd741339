package com.brivavan.engine;

import com.brivavan.engine.storage.Saveable;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * Base of the game's screens. paint(g, x, y) draws paint(g) shifted by (x, y); the key hooks do
 * nothing unless a screen overrides them.
 */
public abstract class BaseSystem implements SubSys, Saveable {

	public void paint(Graphics g, float x, float y) {
		g.translate((int) x, (int) y);
		paint(g);
		g.translate(-(int) x, -(int) y);
	}

	public void paint(Graphics g) {
	}

	public void keyDown(int keycode) {
	}

	public void keyUp(int keycode) {
	}

	public void keyTyped(char character) {
	}
}
