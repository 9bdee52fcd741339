/*
 * Tests Role on small TestMaps grids. It covers pixel stepping toward a pending move, hero key
 * handling at a wall, the path and chase move styles, RoleList's linked order, and AHero's
 * extraMove. Each test installs headless Gdx first. resetKeys clears the key state and restores
 * Sys.spriteRoot, which the AHero test changes.
 */
package com.brivavan.engine.map.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.brivavan.engine.Global;
import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.Sys;
import com.brivavan.engine.beans.Npc;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.TestMaps;
import com.brivavan.engine.map.perspective.BlankMapTest;
import com.brivavan.engine.map.sprite.ai.AIList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.IOException;

public class RoleTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final String spriteRoot = Sys.spriteRoot;

	@Before
	public void setUp() {
		HeadlessGdx.install();
	}

	@After
	public void resetKeys() {
		Global.resetKeyState();
		Sys.spriteRoot = spriteRoot;
	}

	@Test
	public void stepsAtItsSpeedAndTellsWhenItStandsOnANewTile() {
		MapManager mm = TestMaps.grid("....");
		Role r = TestMaps.role(mm, 0, 0);
		// The role starts at x 8, the centre of tile 0, with one tile of movement to the right
		// pending.
		r.moveX = 16;
		for (int i = 0; i < 3; i++) {
			r.move(mm.map);
			assertFalse(r.isStand());
			assertFalse(r.notifyChangedTile);
		}
		// Three moves reach x 20, so each move advances 4 pixels; the fourth reaches 24, the
		// centre of tile 1.
		assertEquals(20, r.x, 0);
		assertEquals(Direction.RIGHT, r.getDirect());
		r.move(mm.map);
		assertEquals(24, r.x, 0);
		assertTrue(r.isStand());
		// notifyChangedTile is true only for the move that lands on the new tile, and the next
		// move clears it.
		assertTrue(r.notifyChangedTile);
		assertEquals(1, r.xTile);
		r.move(mm.map);
		assertFalse(r.notifyChangedTile);
	}

	@Test
	public void heroKeysStepOneTileOrOnlyTurnAtAWall() {
		// '#' marks the blocked tile, so the role on tile 1 has a wall directly to its right.
		MapManager mm = TestMaps.grid("..#");
		Role r = TestMaps.role(mm, 1, 0);
		Global.keyCode = Input.Keys.DPAD_RIGHT;
		// Pressing toward the wall turns the role but leaves moveX at 0.
		r.logic();
		assertEquals(0, r.moveX, 0);
		assertEquals(Direction.RIGHT, r.getDirect());
		Global.keyCode = Input.Keys.DPAD_LEFT;
		r.logic();
		assertEquals(-16, r.moveX, 0);
		assertEquals(Direction.LEFT, r.getDirect());
	}

	@Test
	public void pathStyleWalksEveryTileOfThePath() {
		MapManager mm = TestMaps.grid("..", "..");
		Role r = TestMaps.role(mm, 0, 0);
		r.setMoveStyle(AIList.ASTAR);
		// Each entry holds the row in its high 16 bits and the column in its low bits: 0 is (0,
		// 0), 1 is (1, 0), and (1 << 16) + 1 is (1, 1), whose centre is (24, 24).
		r.setPath(new int[] { 0, 1, (1 << 16) + 1 });
		// The 20-step bound keeps a role that never finishes its path from hanging the test.
		for (int i = 0; i < 20 && (r.inPath() || !r.isStand()); i++) {
			r.move(mm.map);
		}
		assertFalse(r.inPath());
		assertEquals(24, r.x, 0);
		assertEquals(24, r.y, 0);
		// The last step, from (1, 0) to (1, 1), goes down, so the role ends facing down.
		assertEquals(Direction.DOWN, r.getDirect());
	}

	@Test
	public void chaserGivenItsTargetAfterItsStyleStillRunsToIt() {
		MapManager mm = TestMaps.grid("........", "........", "........");
		Role target = TestMaps.role(mm, 6, 1);
		// The chaser starts five tiles west of the target on the same row.
		Role r = TestMaps.role(mm, 1, 1);
		// The order MapManager.setMainHeroId uses for followers.
		r.setMoveStyle(AIList.CLOSEUP);
		r.setTarget(target);
		for (int i = 0; i < 100; i++) {
			r.move(mm.map);
		}
		// The tile west of the target is tried first and is the nearest.
		assertEquals(5, r.xTile);
		assertEquals(1, r.yTile);
		assertTrue(r.closeTo(target));
	}

	/** The list runs through order by next, each pre pointing back. */
	private static void assertLinks(RoleList list, Role... order) {
		// Walks from the head by next, checking each node's pre against the node visited before
		// it.
		Role r = list.start, pre = null;
		for (Role want : order) {
			assertSame(want, r);
			assertSame(pre, r.pre);
			pre = r;
			r = r.next;
		}
		assertNull(r);
	}

	@Test
	public void roleListKeepsItsLinksThroughSortsAndSwaps() {
		MapManager mm = TestMaps.grid("...", "...", "...");
		Role a = TestMaps.role(mm, 0, 2), b = TestMaps.role(mm, 1, 1), c = TestMaps.role(mm, 2, 0);
		// A list begun with a role is bound to the role's map.
		RoleList list = new RoleList(a);
		list.add(b);
		list.add(c);
		// Sorting orders by y from top to bottom: c on row 0, b on row 1, a on row 2.
		list.sort();
		assertLinks(list, c, b, a);
		// b moves up over the head.
		b.y = 0;
		// Only b is repositioned; its y of 0 is above c's 8, the centre of row 0, so b becomes the
		// head.
		list.sort(b, false);
		assertLinks(list, b, c, a);
	}

	@Test
	public void heroMakesNoExtraMoveOfItsOwn() throws IOException {
		// The sprite files go under the temporary root, which becomes Sys.spriteRoot until
		// resetKeys restores it.
		BlankMapTest.writeNpcSprites(tmp.getRoot());
		Global.npcList = new Npc[] { new Npc("Hero", "") };
		MapManager mm = TestMaps.grid("..");
		AHero hero = new AHero(0, null, mm.entity, mm.map);
		hero.setLocation(8, 8);
		// extraMove returns false and leaves the hero at x 8.
		assertFalse(hero.extraMove(mm.map));
		assertEquals(8, hero.x, 0);
	}
}
