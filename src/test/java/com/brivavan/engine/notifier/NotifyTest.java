/*
 * Tests the notification queue in Global.notify as SimpleGame's renderHUD and checkLogic drive it.
 * It also checks how InfoNotify splits text into lines and colours, and where BoxNotify places its
 * box. The game is a bare instance whose current sub system is a NullSystem that counts its logic
 * calls in ticks. That count shows when a notify lets game logic run and when it holds it back.
 */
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
import com.brivavan.j2me.lcdui.Graphics;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class NotifyTest {
	/**
	 * Logic calls reaching the sub system; a blocking notify keeps this from growing.
	 */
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
		// The queue and the notifing flag are static, so they are reset first to keep earlier
		// notifies out of the order.
		Global.notify.removeAllElements();
		Global.notifing = false;
		InfoNotify timed = new InfoNotify("first");
		// The leading "E" is a colour marker, and the true argument makes this notify the blocking
		// one.
		InfoNotify blocking = new InfoNotify("Esecond", true);
		Global.notify.addElement(timed);
		Global.notify.addElement(blocking);
		// Time spent waiting in the queue does not count against the notify's 2 seconds.
		timed.notifyStartTime -= 5000;

		// renderHUD takes the head of the queue as the current notify and leaves one waiting.
		game.renderHUD(null);
		assertSame(timed, Global.currNotify);
		assertTrue(Global.notifing);
		assertFalse(timed.isTimeout());
		assertEquals(1, Global.notify.size());
		// A timed notify lets logic run, so ticks becomes 1.
		game.checkLogic();
		assertEquals(1, ticks);

		// Going back 2001 ms passes the 2-second limit, so the next renderHUD moves on to the
		// blocking notify.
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
		// A pointer press confirms the blocking notify; checkLogic then clears it and consumes the
		// press, and that call runs no logic.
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
		// The marker "E" is removed from the shown text.
		assertEquals("abc", n.info[0]);
		// A message without a leading marker starts in the default colour.
		assertEquals(0xffffffff, n.colorArray[0]);
		assertEquals(0xffff0000, n.colorArray[1]);
		// The second colour starts at character index 1, where the marker stood.
		assertEquals(1, n.colorLoc[1]);
		// Twenty words are too wide for one line with the arial-15 metrics.
		assertTrue(new InfoNotify("word word word word word word word word word word word word word word word word word word word word").info.length > 1);
	}

	/** Keeps the boxes it is asked to fill; made by HeadlessFont.bare, so no GL is touched. */
	static class BoxLog extends Graphics {
		/**
		 * One entry per filled box, holding x, y, width and height.
		 */
		List<float[]> boxes;

		public void fillRoundRect(float x, float y, float width, float height, float arcWidth, float arcHeight) {
			boxes.add(new float[] { x, y, width, height });
		}

		public void drawString(String str, float x, float y, int anchor) {
		}
	}

	@Test
	public void boxNotifyFitsOnScreen() throws Exception {
		// bare keeps Graphics' constructor from running, which leaves the boxes list to be set by
		// hand.
		BoxLog g = HeadlessFont.bare(BoxLog.class);
		g.boxes = new ArrayList<float[]>();
		new BoxNotify(new Vector<String>(Arrays.asList("sword", "shield")), new Vector<Integer>(Arrays.asList(1, 2)), -1,
				true).paint(g);
		float[] box = g.boxes.get(0);
		// The box must start at or below the top edge and end at or above scrHeight.
		assertTrue(box[1] >= 0 && box[1] + box[3] <= Global.scrHeight);
	}
}
