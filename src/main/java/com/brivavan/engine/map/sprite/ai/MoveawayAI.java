/*
 * Makes a role flee a target: when the target is within four tiles on both axes and no path
 * remains, it requests a path to a tile four tiles away, trying the direction straight away from
 * the target first and the others in a fixed order. Otherwise it follows the stored path one
 * waypoint per call, or wanders to random tiles when the target is out of range.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;

/**
 * 逃跑
 */
public class MoveawayAI implements AI, Direction {
	int x, y, randomProb = 10;
	Role role, target;

	Entity entity;

	int oneMove;

	int goawayEyeSight;

	public MoveawayAI(Role r) {
		role = r;
		target = r.target;
		entity = r.entity;
		oneMove = PMap.tileWH;
		goawayEyeSight = PMap.tileWH * 4;
	}

	/**
	 * Picks the axis with the larger gap, its sign choosing the side; e.g. r1 at (200,100) and r2
	 * at (150,120) give x 50 and y -20, so RIGHT, while equal gaps fall to the vertical branch.
	 */
	private int getDirect(Role r1, Role r2) {
		final float x = r1.x - r2.x;
		final float y = r1.y - r2.y;

		// 0 south, 1 north, 2 west, 3 east
		if (Math.abs(x) > Math.abs(y)) {
			return x >= 0 ? RIGHT : LEFT;
		} else {
			return y >= 0 ? DOWN : UP;
		}
	}

	/**
	 * 寻路方向处理策略
	 */
	private int getFleeDirect(int d, int f) {
		// Each row is a permutation of 0 to 3 whose first entry is d itself, so i from 0 to 3
		// yields every direction once, starting with d.
		switch (d) {
		case 0:
			switch (f) {
			case 0:
				return 0;
			case 1:
				return 3;
			case 2:
				return 2;
			case 3:
				return 1;
			default:
				return -1;
			}
		case 1:
			switch (f) {
			case 0:
				return 1;
			case 1:
				return 2;
			case 2:
				return 3;
			case 3:
				return 0;
			default:
				return -1;
			}
		case 2:
			switch (f) {
			case 0:
				return 2;
			case 1:
				return 1;
			case 2:
				return 0;
			case 3:
				return 3;
			default:
				return -1;
			}
		case 3:
			switch (f) {
			case 0:
				return 3;
			case 1:
				return 0;
			case 2:
				return 1;
			case 3:
				return 2;
			default:
				return -1;
			}
		}
		return -1;
	}

	private boolean moveRandom(PMap p) {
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
					return false;
				} else {
					role.moveX = x - role.x;
					role.moveY = y - role.y;
					role.pIndex++;
					return true;
				}
			}
			return false;
		} else {
			// With no path, a random tile's top-left pixel becomes the destination and this call
			// issues no step.
			x = Tool.getRandomIn(0, p.tileXSum) * PMap.tileWH;
			y = Tool.getRandomIn(0, p.tileYSum) * PMap.tileWH;
			role.walkTo(x, y);
			return false;

		}
	}

	@Override
	public boolean move(PMap p) {
		boolean moved = false;
		if (Math.abs(role.x - target.x) <= goawayEyeSight && Math.abs(role.y - target.y) <= goawayEyeSight) {
			// A flee plan is made only when the path is null or used up; that call returns true
			// although no step is issued.
			if (role.path == null || role.pIndex >= role.path.length) {

				int d = getDirect(role, target);

				int[] t = null;// temp

				for (int i = 0; i < 4; i++) {
					int f = getFleeDirect(d, i);
					// 设置目标路径
					int tx = (int) role.x / PMap.tileWH;
					int ty = (int) role.y / PMap.tileWH;
					switch (f) {
					case DOWN:
						ty += goawayEyeSight / PMap.tileWH;
						break;
					case UP:
						ty -= goawayEyeSight / PMap.tileWH;
						break;
					case LEFT:
						tx -= goawayEyeSight / PMap.tileWH;
						break;
					case RIGHT:
						tx += goawayEyeSight / PMap.tileWH;
						break;
					}

					// The first direction yielding a non-null path wins; if all four fail,
					// role.path becomes null and the next call plans again.
					t = entity.request(role, tx * PMap.tileWH, ty * PMap.tileWH);

					if (t != null) {
						break;
					}
				}

				role.path = t;
				role.pIndex = 0;

				return true;

			} else {
				moved = this.moveByPath(p);
			}

		} else {
			moved = moveRandom(p);
		}

		return moved;
	}

	public boolean moveByPath(PMap p) {
		boolean moved = false;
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

		return moved;

	}

}
