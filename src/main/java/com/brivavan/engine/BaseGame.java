package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * A game driven by its host: logic and render each frame, and input that is kept in Global's key
 * and touch state for the scripts and boxes to read.
 */
public abstract class BaseGame {

	public abstract void init();

	public abstract void logic();

	public abstract void render(Graphics g);

	public abstract void repaint();

	public abstract void pause();

	public abstract void resume();

	public abstract boolean isPaused();

	public abstract void clear();

	public abstract void stop();

	public abstract void setPlatform(Platform p);

	/**
	 * The key counts as held until keyReleased or Global.resetKeyState; a running scan takes it
	 * too.
	 */
	public void keyPressed(int key) {
		Global.keyCode = key;
		if (Global.scaning) {
			Global.scanKey = key;
		}
	}

	public void keyReleased(int key) {
		if (Global.keyCode == key) {
			Global.keyCode = 0;
		}
	}

	public void pointerPressed(float x, float y, int pointer) {
		Global.pointerPressed = true;
	}

	public void pointerDragged(float x, float y, int pointer) {
	}

	public void pointerReleased(float x, float y, int pointer) {
	}

	public void HUDPointerPressed(float x, float y, int pointer) {
		Global.pointerPressed = true;
	}

	public void HUDPointerDragged(float x, float y, int pointer) {
	}

	public void HUDPointerReleased(float x, float y, int pointer) {
	}
}
