/*
 * Chases a target role: while the target is near and touchable, the role is routed to the nearest
 * free tile beside it, otherwise it wanders to random tiles. Paths live on the role as packed tile
 * entries with pIndex as cursor, and every movement method advances that cursor by writing the
 * offset to the next waypoint into moveX and moveY. target and entity are read from the role once,
 * at construction.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.util.Tool;

/**
 * 追人
 */
public class CloseupAI implements AI, Direction {
	int x, y;
	int moveArea = 32;
	Role role, target;

	Entity entity;

	int oneMove;

	int closeupEyeSight;

	protected float baseX, baseY;

	public CloseupAI(Role r) {
		role = r;
		target = r.target;
		entity = r.entity;
		oneMove = PMap.tileWH;
		// Sight is 8 tiles, tested on each axis separately in inEyesight, so the covered area is a
		// square.
		closeupEyeSight = PMap.tileWH * 8;
		baseX = role.x;
		baseY = role.y;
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
			// With no path left, a random tile's top-left pixel becomes the destination; this call
			// itself issues no step and returns false.
			x = Tool.getRandomIn(0, p.tileXSum) * PMap.tileWH;
			y = Tool.getRandomIn(0, p.tileYSum) * PMap.tileWH;
			role.walkTo(x, y);
			return false;

		}
	}

	public boolean inEyesight() {
		return Math.abs(role.x - target.x) < closeupEyeSight && Math.abs(role.y - target.y) < closeupEyeSight;
	}

	@Override
	public boolean move(PMap p) {

		boolean moved = false;
		if (inEyesight() && target.touchable(role, p)) {

			// Replans when the target changed tile or the path is used up; a replanning call
			// issues no step and returns false.
			if (target.notifyChangedTile || role.path == null || role.pIndex >= role.path.length) {

				int tx = (int) target.x / PMap.tileWH;
				int ty = (int) target.y / PMap.tileWH;

				int[][] result = new int[4][];
				int n = 0;
				int[] path;

				if (p.canPass(role, tx - 1, ty)) {
					path = entity.request(role, (int) target.x - PMap.tileWH, (int) target.y);
					if (path != null) {
						result[n++] = path;
					}
				}
				if (p.canPass(role, tx, ty - 1)) {
					path = entity.request(role, (int) target.x, (int) target.y - PMap.tileWH);
					if (path != null) {
						result[n++] = path;
					}
				}
				if (p.canPass(role, tx + 1, ty)) {
					path = entity.request(role, (int) target.x + PMap.tileWH, (int) target.y);
					if (path != null) {
						result[n++] = path;
					}
				}
				if (p.canPass(role, tx, ty + 1)) {
					path = entity.request(role, (int) target.x, (int) target.y + PMap.tileWH);
					if (path != null) {
						result[n++] = path;
					}
				}
				// Keeps the shortest path found, the earlier one on ties; if none was found
				// result[0] is null, so role.path is cleared and the next call replans.
				path = result[0];

				for (int i = 1; i < n; i++) {
					if (result[i].length < path.length) {
						path = result[i];
					}
				}

				role.path = path;
				role.pIndex = 0;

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

	public boolean moveMonster(PMap p) {
		switch (Tool.getRandom() % 4) {
		case DOWN:// 下为0
			// Each direction is allowed only while the role is under moveArea pixels from its base
			// on that side; e.g. with baseY 100 a role at y 131 may still move down, one at 132
			// may not.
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
