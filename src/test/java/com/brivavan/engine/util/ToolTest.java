package com.brivavan.engine.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ToolTest {

	@Test
	public void fixedWidthWrapBreaksAtWidthAndNewlines() {
		// 10px characters in 30px: three per line.
		assertArrayEquals(new String[] { "abc", "def", "g" }, Tool.cutString(10, "abcdefg", 30));
		assertArrayEquals(new String[] { "ab", "cde", "f" }, Tool.cutString(10, "ab\ncdef", 30));
	}

	@Test
	public void randomRangesStayInBounds() {
		for (int i = 0; i < 1000; i++) {
			int r = Tool.getRandomIn(-5, 5);
			assertTrue(r >= -5 && r < 5);
			assertTrue(Tool.getRandom() >= 0);
			int n = Tool.getRandom(3);
			assertTrue(n >= 0 && n < 3);
		}
		assertEquals(7, Tool.getRandomIn(7, 7));
		assertTrue(Tool.getProb(100, 100));
		assertFalse(Tool.getProb(0));
	}

	@Test
	public void hitTestsExcludeFarEdges() {
		assertTrue(Tool.inside(0, 0, 0, 0, 10, 10));
		assertFalse(Tool.inside(10, 5, 0, 0, 10, 10));
		assertTrue(Tool.intersects(0, 0, 10, 10, 9, 9, 10, 10));
		assertFalse(Tool.intersects(0, 0, 10, 10, 10, 0, 10, 10));
		assertEquals(3, Tool.sqrt(15));
		assertEquals(4, Tool.sqrt(16));
		assertEquals(5, Tool.getDistance(0, 0, 3, 4));
	}
}
