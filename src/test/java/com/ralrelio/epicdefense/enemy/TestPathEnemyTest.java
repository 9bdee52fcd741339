/*
 * Checks that a path-walking enemy reaches a target beyond a wall through its one gap, and fails
 * once that gap is closed.
 */
package com.ralrelio.epicdefense.enemy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.TestMaps;

import org.junit.Test;

public class TestPathEnemyTest {
	@Test
	public void reachesTheTargetUntilTheWayIsCut() {
		MapManager mm = TestMaps.grid("..#..", "..#..", ".....");
		TestPathEnemy en = new TestPathEnemy();
		en.entity = mm.entity;
		en.setLocation(0, 0);
		assertTrue(en.walkTo(4 * 16, 0));
		// Both indices are 2, the one open cell of the wall's column, so this cuts the only way
		// round.
		mm.map.pass[2][2] = 1;
		assertFalse(en.walkTo(4 * 16, 0));
	}
}
