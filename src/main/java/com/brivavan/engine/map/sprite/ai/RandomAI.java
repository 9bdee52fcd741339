/*
 * Wanders a role between random tiles: while path entries remain it steps toward the centre of the
 * next one per call, otherwise it picks a random tile and calls walkTo, returning false for that
 * call.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;

/**
 * 随机
 */
public class RandomAI implements AI, Direction {
	int x, y, randomProb = 10;
	Role role;
	float oneMove;

	public RandomAI(Role r) {
		role = r;
		oneMove = r.getSpeed();
	}

	@Override
	public boolean move(PMap p) {

		boolean moved = false;
		if (role.path != null && role.pIndex < role.path.length) {
			if (role.path != null && role.pIndex < role.path.length) {
				final int x = (role.path[role.pIndex] & 0xffff) * PMap.tileWH + PMap.tileWH / 2;
				final int y = (role.path[role.pIndex] >>> 16) * PMap.tileWH + PMap.tileWH / 2;
				if (x > role.x) {
					role.setDirect(RIGHT); // east
				} else if (x < role.x) {
					role.setDirect(LEFT); // west
				} else if (y > role.y) {
					role.setDirect(DOWN); // south
				} else if (y < role.y) {
					role.setDirect(UP); // north
				}
				// 判断是否会碰撞 若会 则清除路径信息 否则 移动角色
				if (!p.canPass(role, (int) role.x / PMap.tileWH, (int) role.y / PMap.tileWH)) {
					role.clearWayPoint();
				} else {
					role.moveX = x - role.x;
					role.moveY = y - role.y;
					role.pIndex++;
					moved = true;
				}
			}

		} else {
			// Tile indices are scaled to pixels, giving the tile's top-left corner rather than its
			// centre.
			x = Tool.getRandomIn(0, p.tileXSum) * PMap.tileWH;
			y = Tool.getRandomIn(0, p.tileYSum) * PMap.tileWH;
			role.walkTo(x, y);
		}
		return moved;
	}
}
