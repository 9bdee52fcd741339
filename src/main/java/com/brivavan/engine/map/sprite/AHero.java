package com.brivavan.engine.map.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;

public class AHero extends Role {

	private static final int [][][] movement = {};
	
	public AHero(int hp, Role role, Entity entity, PMap map) {
		super(hp, role, entity, map);
	}
	
	public void logic() {
		
	}
	/**
	 * Reads per-frame offsets from movement, indexed [action][0 for dx, 1 for dy][frame]. It moves
	 * only when both offsets are non-zero and currLast equals Sys.FRAME_PER_MM; an action without a
	 * row, as every action while the table is empty, does not move. It always returns false.
	 */
	public boolean extraMove(PMap map) {
		int actionId = anim.currActionId;
		int frameId = anim.currentFrameID;
		if (actionId >= movement.length) {
			return false;
		}
		int dx = movement[actionId][0][frameId];
		int dy = movement[actionId][1][frameId];
		
		
		if(dx!=0&&dy!=0&&anim.currLast==Sys.FRAME_PER_MM){
			if(dx>0)
				moveRight(map, dx,false);
			else
				moveLeft(map, -dx,false);
			if(dy>0)
				moveDown(map,dy,false);
			else
				moveUp(map,-dy,false);
		}
		return false;
	}
}
