package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Graphics;

/**
 * A screen of the game (cover, map, movie): SimpleGame runs, draws and feeds input to the current
 * one.
 */
public interface SubSys {
	void init();

	void clear();

	void logic();

	void paint(Graphics g, float x, float y);

	void paintHUD(Graphics g);

	void pause();

	void resume();

	void pointerPressed(float x, float y, int pointer);

	void pointerDragged(float x, float y, int pointer);

	void pointerReleased(float x, float y, int pointer);

	void HUDPointerPressed(float x, float y, int pointer);

	void HUDPointerDragged(float x, float y, int pointer);

	void HUDPointerReleased(float x, float y, int pointer);

	void keyDown(int keycode);

	void keyUp(int keycode);

	void keyTyped(char character);
}
