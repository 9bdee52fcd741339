package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.sprite.Role;

/**
 * The move styles by number, as stored in the NPC records of a .map file and given to
 * Role.setMoveStyle.
 */
public class AIList {
	/** Follows the role's path, set by walkTo or setPath. */
	public static final int ASTAR = 0;
	/** Walks to random tiles. */
	public static final int RANDOM = 1;
	/** Steps at random near its starting point. */
	public static final int MONSTER = 2;
	/** Runs away from its target. */
	public static final int MOVEAWAY = 3;
	/** Chases its target, as heroes follow the main hero. */
	public static final int CLOSEUP = 4;

	/**
	 * A new move style for the role; null, so the role only moves when told to, for any other
	 * number. The styles that read the role's target or position take them now.
	 */
	public static AI getAI(int style, Role role) {
		switch (style) {
		case ASTAR:
			return new AstarAI(role);
		case RANDOM:
			return new RandomAI(role);
		case MONSTER:
			return new MonsterAI(role);
		case MOVEAWAY:
			return new MoveawayAI(role);
		case CLOSEUP:
			return new CloseupAI(role);
		default:
			return null;
		}
	}
}
