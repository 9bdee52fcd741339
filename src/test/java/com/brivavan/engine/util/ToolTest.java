/*
 * Checks Tool's fixed-width text wrapping, random range helpers, hit tests and integer maths. It
 * also checks how AniFont wraps a word wider than its line, using a sprite written by PlayerrTest
 * and draw calls recorded by DrawLog.
 */
package com.brivavan.engine.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.animation.normal.PlayerrTest;
import com.brivavan.engine.animation.normal.PlayerrTest.DrawLog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.ArrayList;
import java.util.List;

public class ToolTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fixedWidthWrapBreaksAtWidthAndNewlines() {
		// 10px characters in 30px: three per line.
		assertArrayEquals(new String[] { "abc", "def", "g" }, Tool.cutString(10, "abcdefg", 30));
		// The newline ends "ab" early and restarts the count, so "cdef" breaks after three
		// characters.
		assertArrayEquals(new String[] { "ab", "cde", "f" }, Tool.cutString(10, "ab\ncdef", 30));
	}

	@Test(timeout = 10000)
	public void aniFontWrapsAWordLongerThanTheLine() throws Exception {
		HeadlessGdx.install();
		Playerr ani = new Playerr(PlayerrTest.writeBin(tmp.getRoot()));
		DrawLog g = DrawLog.create();
		// 10px glyphs in 35px: the five-letter word cannot move to a line of its own whole.
		new AniFont(ani, new char[] { 'a' }, 10, 12).drawStringWithSplit(g, "aaaaa", 0, 0, 20, 1, 35,
				AniFont.SPLIT_WORD, false);
		List<String> glyphs = new ArrayList<String>();
		// Frame 0 draws two modules per glyph; the first is 8x4 at (-4,-4) from the glyph centre.
		for (int i = 0; i < g.calls.size(); i += 2)
			glyphs.add(g.calls.get(i).split(" ")[1]);
		// The expected positions put two glyphs on the first line and three on the next, 12 pixels
		// lower. The word is broken rather than moved whole.
		assertEquals("[0.0,-2.0, 10.0,-2.0, 0.0,10.0, 10.0,10.0, 20.0,10.0]", glyphs.toString());
		ani.clear();
	}

	@Test
	public void randomRangesStayInBounds() {
		for (int i = 0; i < 1000; i++) {
			int r = Tool.getRandomIn(-5, 5);
			// The upper bound is exclusive, so -5 can come back but 5 never does.
			assertTrue(r >= -5 && r < 5);
			assertTrue(Tool.getRandom() >= 0);
			int n = Tool.getRandom(3);
			assertTrue(n >= 0 && n < 3);
		}
		// Equal bounds give that bound back.
		assertEquals(7, Tool.getRandomIn(7, 7));
		assertTrue(Tool.getProb(100, 100));
		assertFalse(Tool.getProb(0));
	}

	@Test
	public void hitTestsExcludeFarEdges() {
		// A point on the near edge is inside; x = 10 on a 10-wide rectangle at 0 is past the far
		// edge.
		assertTrue(Tool.inside(0, 0, 0, 0, 10, 10));
		assertFalse(Tool.inside(10, 5, 0, 0, 10, 10));
		assertTrue(Tool.intersects(0, 0, 10, 10, 9, 9, 10, 10));
		// Rectangles that only touch at x = 10 do not intersect, while a one-pixel overlap at
		// (9,9) does.
		assertFalse(Tool.intersects(0, 0, 10, 10, 10, 0, 10, 10));
		// The square root rounds down, so 15 gives 3.
		assertEquals(3, Tool.sqrt(15));
		assertEquals(4, Tool.sqrt(16));
		// A 3-4-5 triangle gives an exact distance of 5.
		assertEquals(5, Tool.getDistance(0, 0, 3, 4));
	}
}
