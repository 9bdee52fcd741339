/*
 * Gives every SubSys and Saveable hook that BaseSystem leaves open an empty body, so the game can
 * hold a current screen before a real one is set; painting and keys keep BaseSystem's empty
 * defaults.
 */
package com.brivavan.engine;

import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

/**
 * The screen before any other is set: it does and draws nothing.
 */
public class NullSystem extends BaseSystem {
	public void init() {
	}

	public void clear() {
	}

	public void logic() {
	}

	public void paintHUD(Graphics g) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void pointerPressed(float x, float y, int pointer) {
	}

	public void pointerDragged(float x, float y, int pointer) {
	}

	public void pointerReleased(float x, float y, int pointer) {
	}

	public void HUDPointerPressed(float x, float y, int pointer) {
	}

	public void HUDPointerDragged(float x, float y, int pointer) {
	}

	public void HUDPointerReleased(float x, float y, int pointer) {
	}

	/**
	 * Adds nothing to db for this screen.
	 */
	public void save(DataBase db) {
	}

	/**
	 * Reads no bytes, so dis stays where it was for whatever the caller reads next.
	 */
	public void load(DataInputStream dis) {
	}
}
