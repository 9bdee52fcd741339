/*
 * Steps a role along its stored tile path, one waypoint per call, by setting its move offset; it
 * returns true only when a step was issued.
 */
package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;

public class AstarAI implements AI, Direction {
	public Role role;
	public float oneMove;

	public AstarAI(Role r) {
		role = r;
		oneMove = r.getSpeed();
	}

	@Override
	public boolean move(PMap p) {
		boolean moved = false;
		if (role.path != null && role.pIndex < role.path.length) {
			// Each entry packs the column in the low 16 bits and the row in the high 16; the
			// target is that tile's centre pixel.
			final int x = (role.path[role.pIndex] & 0xffff) * PMap.tileWH + PMap.tileWH / 2;
			final int y = (role.path[role.pIndex] >>> 16) * PMap.tileWH + PMap.tileWH / 2;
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
