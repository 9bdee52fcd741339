package com.brivavan.engine.map.sprite;

/**
 * Facings of a role, as returned by Role.getDirect and set by the move styles.
 */
public interface Direction {
	int DOWN = 0;
	int UP = 1;
	int LEFT = 2;
	int RIGHT = 3;
}
