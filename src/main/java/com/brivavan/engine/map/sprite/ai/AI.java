package com.brivavan.engine.map.sprite.ai;

import com.brivavan.engine.map.perspective.PMap;

/**
 * A move style. Role.move asks it for the next step whenever the role stands still.
 */
public interface AI {
	/**
	 * Sets the role's next step (moveX, moveY, path or facing); true when a step was set.
	 */
	boolean move(PMap map);
}
