/*
 * Keeps a map's roles in a doubly linked list joined by next and pre, with start as head and size
 * as count. add and remove relink the chain and then ask the map to re-sort its sprites; sort
 * orders the whole chain by ascending bottom Y, while sort(Role, boolean) and swap move one role a
 * single place.
 */
package com.brivavan.engine.map.sprite;

import com.brivavan.engine.map.perspective.PMap;

public class RoleList {
	public Role start;

	public int size;
	private PMap map;

	public RoleList(PMap map) {
		this.map = map;
	}
	public RoleList(Role r) {
		start = r;
		size++;
		map = r.map;
	}

	/**
	 * Walks next links to the last role; start must be non-null, which add ensures by calling this
	 * only in its non-empty branch.
	 */
	private Role getTail() {
		Role tail = start;
		if (tail.next != null)
			while (tail.next != null)
				tail = tail.next;
		return tail;
	}

	public void add(Role r) {
		if (start == null)
			start = r;
		else {
			// A non-negative id already in the list makes the call a no-op, leaving size
			// unchanged; negative ids skip this check, so several such roles may be added.
			if (r.id >= 0 && getRole(r.id) != null)
				return;
			Role tail = getTail();
			tail.next = r;
			r.pre = tail;
		}
		size++;
		map.sortAllSpr();
	}

	public Role getRole(int id) {
		Role t = start;
		while (t != null) {
			if (t.id == id)
				return t;
			t = t.next;
		}
		return null;
	}

	public void remove(Role r) {
		if (r == null)
			return;
		// The role is hidden and cleared even when it turns out not to be in the list.
		r.setVisible(false);
		r.clear();
		if (start == null)
			return;
		if (start.equals(r)) {
			start = start.next;
			if (start != null) {
				start.pre = null;
			}
			size--;
		} else {
			// stays true when the role is not linked to any neighbour
			boolean removed = true;
			if (r.pre != null) {
				removed = false;
				r.pre.next = r.next;
			}
			if (r.next != null) {
				removed = false;
				r.next.pre = r.pre;
			}
			if (!removed) {
				r.pre = null;
				r.next = null;
				size--;
			}
		}
		map.sortAllSpr();
	}

	public void removeAll() {
		if (size == 0 || start == null)
			return;
		Role next;
		Role t = start;
		while (t != null) {
			next = t.next;
			t.pre = null;
			t.next = null;
			t = next;
		}
		start.pre = null;
		start.next = null;
		start = null;
		size = 0;
	}

	public void sort() {
		if (start == null)
			return;
		Role t = start;
		Role small;
		Role behindSmall = null, swap, g;
		Role bigChunkHead = null;

		// Selection sort on next links: each pass finds the lowest bottom Y from t onward, ties
		// keeping the earlier role, and splices it in after bigChunkHead, the tail of the sorted
		// part; e.g. bottoms 5,3,4 become 3,5,4, then 3,4,5.
		while (t.next != null) {
			small = t;
			g = t;

			while (g.next != null) {
				if (small.getBottomY() > (g.next).getBottomY()) {
					behindSmall = g;
					small = g.next;
				}
				g = g.next;
			}
			if (t != small) {
				if (t == start) {
					start = small;
				} else {
					bigChunkHead.next = small;
				}

				swap = small.next;
				if (t.next == small) {
					small.next = t;
					t.next = swap;
				} else {
					small.next = t.next; // 小头变头
					behindSmall.next = t; // 小头的前面节点的指针变成后的原头
					t.next = swap;// 原头指向小头的后续节点
				}
				bigChunkHead = small;
			} else {
				bigChunkHead = t;
			}
			t = small.next;
		}
		// The sorting loop rewrites only next links, so this pass rebuilds every pre from next;
		// the head has none.
		t = start;
		t.pre = null;
		while (t != null) {
			if (t.next == null) {
				break;
			}
			t.next.pre = t;
			t = t.next;
		}
	}

	public void sort(Role r, boolean down) {
		if (!down) {
			if (r.pre != null) {
				if (r.getBottomY() < r.pre.getBottomY()) {
					swap(r.pre, r);
				}
			}
		} else {
			if (r.next != null) {
				if (r.getBottomY() > r.next.getBottomY()) {
					swap(r, r.next);
				}
			}
		}
	}

	/**
	 * Relinks next and pre so via2 comes before via1, and becomes start in via1's place. This
	 * assumes via1 is directly before via2.
	 */
	public void swap(Role via1, Role via2) {
		// The old predecessor is saved first because via1.pre is overwritten below, and it must
		// then point at via2.
		Role r1 = via1.pre;
		via1.next = via2.next;
		via2.next = via1;
		if (via1.next != null)
			via1.next.pre = via1;
		via1.pre = via2;
		via2.pre = r1;

		if (r1 != null)
			r1.next = via2;
		else
			start = via2;
	}
}
