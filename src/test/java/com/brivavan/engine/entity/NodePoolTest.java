/*
 * Tests NodePool, which hands out Node objects and hands the same ones out again after reset, and
 * Node.set, which adds a step cost to the parent's. The first test tracks nodes by identity across
 * growth of the pool; the second checks the cost of straight and diagonal steps.
 */
package com.brivavan.engine.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.brivavan.engine.HeadlessGdx;

import java.util.IdentityHashMap;

import org.junit.Test;

public class NodePoolTest {

	@Test
	public void handsOutDistinctNodesUntilReset() {
		HeadlessGdx.install();
		NodePool.reset();
		IdentityHashMap<Node, Boolean> seen = new IdentityHashMap<Node, Boolean>();
		Node start = NodePool.newObject().set(0, 0, null);
		seen.put(start, true);
		// More than the initial 1024, so the pool has to grow.
		for (int i = 1; i < 1500; i++) {
			Node n = NodePool.newObject().set(i, 0, start);
			// put returns null only for a key not yet present, so each of the 1500 nodes is a
			// distinct object.
			assertEquals(null, seen.put(n, true));
		}
		NodePool.reset();
		Node again = NodePool.newObject().set(0, 0, null);
		// After reset the first node handed out is the very first one from before.
		assertSame(start, again);
		assertNotSame(again, NodePool.newObject().set(1, 1, again));
	}

	@Test
	public void costGrowsByStepKind() {
		Node a = new Node().set(0, 0, null);
		Node b = new Node().set(1, 0, a);
		Node c = new Node().set(2, 1, b);
		// b is one straight step from a: cost 10; c is a diagonal step from b and adds 14: 10 + 14
		// = 24.
		assertEquals(10, b.c);
		assertEquals(24, c.c);
	}
}
