/*
 * Tests Role.walkTo path finding on a TestMaps grid of 16-pixel tiles. The role starts on tile
 * (0,0) and walks to tile (4,0), with column 2 blocked on the top two rows. The path is kept as
 * packed tile entries, x in the low 16 bits and y in the high 16; the test checks that every tile
 * is open and every step moves one tile up, down, left or right. It then blocks the only gap and
 * compares canWalkTo and walkTo.
 */
package com.brivavan.engine.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.TestMaps;
import com.brivavan.engine.map.sprite.Role;

import org.junit.Test;

public class EntityTest {
	@Test
	public void walkToFindsTheShortestWayAroundBlockedTiles() {
		HeadlessGdx.install();
		MapManager mm = TestMaps.grid(
				"..#..",
				"..#..",
				".....");
		Role r = TestMaps.role(mm, 0, 0);
		// 4 * 16 + 8 = 72 and 8 are the pixel centre of tile (4,0).
		assertTrue(r.walkTo(4 * 16 + 8, 8));
		// Down to the open bottom row, across and up: 8 steps, 9 tiles from start to goal.
		assertEquals(9, r.path.length);
		assertEquals(0, r.path[0]);
		// Entry 4 packs x 4 and y 0, the goal tile.
		assertEquals(4, r.path[8]);
		for (int i = 0; i < r.path.length; i++) {
			int x = r.path[i] & 0xffff, y = r.path[i] >>> 16;
			assertEquals(0, mm.map.pass[y][x]);
			if (i > 0) {
				int px = r.path[i - 1] & 0xffff, py = r.path[i - 1] >>> 16;
				assertEquals(1, Math.abs(x - px) + Math.abs(y - py));
			}
		}

		// canWalkTo only tests: the path found above stays.
		int[] path = r.path;
		// Tile (2,2) was the only open tile in column 2, so the goal can no longer be reached.
		mm.map.pass[2][2] = 1;
		assertFalse(r.canWalkTo(4 * 16 + 8, 8));
		assertSame(path, r.path);
		assertFalse(r.walkTo(4 * 16 + 8, 8));
		// A failed walkTo clears the path, where canWalkTo left it in place.
		assertNull(r.path);
	}
}
