/*
 * Tests how BaseGame's key and pointer handlers set the key state that Global keeps in static
 * fields. NullGame is a BaseGame whose abstract members do nothing, so only the inherited input
 * handling runs. Each test ends with resetKeyState so state set here cannot leak into other tests.
 */
package com.brivavan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import org.junit.Test;

public class BaseGameKeyTest {

	private final BaseGame game = new NullGame();

	@Test
	public void keysAndTouchesFeedGlobalState() {
		Global.resetKeyState();
		game.keyPressed(Input.Keys.ENTER);
		assertTrue(Global.Fire());
		assertTrue(Global.Confirm());
		game.keyReleased(Input.Keys.ENTER);
		assertFalse(Global.Fire());

		// A touch sets Confirm but not Fire, where ENTER set both; resetKeyState clears Confirm.
		game.pointerPressed(1, 2, 0);
		assertTrue(Global.Confirm());
		assertFalse(Global.Fire());
		Global.resetKeyState();
		assertFalse(Global.Confirm());

		game.keyPressed(Input.Keys.BACK);
		assertTrue(Global.Cancel());
		game.keyPressed(Input.Keys.DPAD_DOWN);
		assertTrue(Global.Down());
		assertFalse(Global.Up());
		Global.resetKeyState();
	}

	@Test
	public void aScanTakesTheKey() {
		// scanKey is written only while scaning is true: A pressed with it off leaves 0, and B
		// pressed with it on is stored.
		Global.scanKey = 0;
		Global.scaning = false;
		game.keyPressed(Input.Keys.A);
		assertEquals(0, Global.scanKey);
		Global.scaning = true;
		game.keyPressed(Input.Keys.B);
		assertEquals(Input.Keys.B, Global.scanKey);
		Global.scaning = false;
		Global.resetKeyState();
	}

	/**
	 * Every abstract member is empty and isPaused answers false.
	 */
	private static class NullGame extends BaseGame {
		public void init() {
		}

		public void logic() {
		}

		public void render(com.brivavan.j2me.lcdui.Graphics g) {
		}

		public void repaint() {
		}

		public void pause() {
		}

		public void resume() {
		}

		public boolean isPaused() {
			return false;
		}

		public void clear() {
		}

		public void stop() {
		}

		public void setPlatform(Platform p) {
		}
	}
}
