/*
 * Wanders a role at random around the position it had when this AI was built, returning true
 * whether or not it moved.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;

public class MonsterAI implements AI, Direction {
	protected int moveArea = 32;
	Role role;
	int oneMove;
	protected float baseX, baseY;

	public MonsterAI(Role r) {
		role = r;
		oneMove = PMap.tileWH;
		baseX = role.x;
		baseY = role.y;
	}

	@Override
	public boolean move(PMap p) {
		// One direction is drawn per call and taken only while the role is under moveArea pixels
		// from base on that side.
		switch (Tool.getRandom() % 4) {
		case DOWN:// 下为0
			if (role.y - baseY < moveArea) {
				role.moveDown(p, true);
			}
			break;
		case UP:// 上为1
			if (baseY - role.y < moveArea) {
				role.moveUp(p, true);
			}
			break;
		case LEFT:// 左为2
			if (baseX - role.x < moveArea) {
				role.moveLeft(p, true);
			}
			break;
		case RIGHT:// 右为3
			if (role.x - baseX < moveArea) {
				role.moveRight(p, true);
			}
			break;
		default:
			break;
		}
		return true;

	}

}
