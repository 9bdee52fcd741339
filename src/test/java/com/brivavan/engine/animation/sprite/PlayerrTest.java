/*
 * Runs the normal package's writeBin file through the sprite package's Playerr and ActionGroup,
 * which read it with this package's Module and Frame. The tests check the data read, playing
 * action 0 to its end, the shared group's player slots, and that each way of asking for centre
 * rotation paints the same as the normal Playerr. FRAME_PER_MM is set to 50 and restored as in the
 * normal test, so action 0 takes three ticks.
 */
package com.brivavan.engine.animation.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.PlayerrTest.DrawLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Same file as the normal package's test: sprite.ActionGroup reads it with this package's
 * Module and Frame.
 */
public class PlayerrTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final int framePerMm = Sys.FRAME_PER_MM;

	@Before
	public void setUp() {
		HeadlessGdx.install();
		Sys.FRAME_PER_MM = 50;
	}

	@After
	public void restore() {
		Sys.FRAME_PER_MM = framePerMm;
	}

	private String bin() throws IOException {
		return com.brivavan.engine.animation.normal.PlayerrTest.writeBin(tmp.getRoot());
	}

	@Test
	public void readsAndPlaysBinWithoutImages() throws IOException {
		Playerr p = new Playerr(bin());
		// Module 0 is 8 wide, and frame 0's bounds run from y -4 to 3, 7 high.
		assertEquals(8, p.ag.modules[0].width);
		assertEquals(7f, p.getRectangle(0).height, 0);
		assertEquals(3, p.getFrame(0).collides.length);
		// Two ticks on frame 0 and one on frame 1: after three ticks frame 1 shows, and the fourth
		// ends the action.
		p.setAction(0, 1);
		for (int i = 0; i < 3; i++)
			p.playAction();
		assertSame(p.ag.frames[1], p.getCurrFrame());
		p.playAction();
		assertTrue(p.isEnd());
		p.clear();
	}

	@Test
	public void addPlayerFillsSlotsAndGrows() throws IOException {
		String path = bin();
		List<Playerr> ps = new ArrayList<Playerr>();
		for (int i = 0; i < 17; i++)
			ps.add(new Playerr(path));
		ActionGroup ag = ps.get(0).ag;
		// Seventeen players grow the slot array to 32, each player in order.
		assertEquals(32, ag.players.length);
		for (int i = 0; i < 17; i++)
			assertSame(ps.get(i), ag.players[i]);
		for (Playerr p : ps)
			p.clear();
	}

	@Test
	public void centreRotationFollowsItsArgumentWithoutFreeRotation() throws Exception {
		String path = bin();
		// The two-argument and three-argument (false) constructors, and the normal Playerr built
		// with (true, false), must log the same draw calls at a rotation of 90.
		Playerr two = new Playerr(path, true);
		Playerr three = new Playerr(path, true, false);
		com.brivavan.engine.animation.normal.Playerr normal = new com.brivavan.engine.animation.normal.Playerr(path,
				true, false);
		DrawLog a = DrawLog.create(), b = DrawLog.create(), c = DrawLog.create();
		two.setRotate(90);
		three.setRotate(90);
		normal.setRotate(90);
		two.paint(a, 100, 50);
		three.paint(b, 100, 50);
		normal.paint(c, 100, 50);
		assertEquals(a.calls, b.calls);
		assertEquals(a.calls, c.calls);
		two.clear();
		three.clear();
		normal.clear();
	}
}
