package com.brivavan.engine.notifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivavan.engine.Global;
import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.NullSystem;
import com.brivavan.engine.SimpleGame;

import org.junit.Test;

public class NotifyTest {
	private int ticks;

	@Test
	public void queueShowsInOrderTimedOnesExpireBlockingOnesWaitForConfirm() throws Exception {
		HeadlessGdx.install();
		HeadlessFont.install();
		SimpleGame game = HeadlessFont.bare(SimpleGame.class);
		game.currSubSys = new NullSystem() {
			public void logic() {
				ticks++;
			}
		};
		Global.notify.removeAllElements();
		Global.notifing = false;
		InfoNotify timed = new InfoNotify("first");
		InfoNotify blocking = new InfoNotify("Esecond", true);
		Global.notify.addElement(timed);
		Global.notify.addElement(blocking);
		// Time spent waiting in the queue does not count against the notify's 2 seconds.
		timed.notifyStartTime -= 5000;

		game.renderHUD(null);
		assertSame(timed, Global.currNotify);
		assertTrue(Global.notifing);
		assertFalse(timed.isTimeout());
		assertEquals(1, Global.notify.size());
		game.checkLogic();
		assertEquals(1, ticks);

		timed.notifyStartTime -= 2001;
		game.renderHUD(null);
		assertSame(blocking, Global.currNotify);
		assertTrue(Global.notify.isEmpty());

		// A blocking notify never times out and holds the sub system until confirmed.
		blocking.notifyStartTime -= 1000000;
		assertFalse(blocking.isTimeout());
		game.checkLogic();
		assertSame(blocking, Global.currNotify);
		assertEquals(1, ticks);
		Global.pointerPressed = true;
		game.checkLogic();
		assertNull(Global.currNotify);
		assertFalse(Global.notifing);
		assertFalse(Global.pointerPressed);
		assertEquals(1, ticks);
	}

	@Test
	public void messageSplitsIntoLinesAndColours() throws Exception {
		HeadlessGdx.install();
		HeadlessFont.install();
		InfoNotify n = new InfoNotify("aEbc");
		assertEquals("abc", n.info[0]);
		// A message without a leading marker starts in the default colour.
		assertEquals(0xffffffff, n.colorArray[0]);
		assertEquals(0xffff0000, n.colorArray[1]);
		assertEquals(1, n.colorLoc[1]);
		assertTrue(new InfoNotify("word word word word word word word word word word word word word word word word word word word word").info.length > 1);
	}
}
