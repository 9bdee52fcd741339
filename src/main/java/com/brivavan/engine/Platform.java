package com.brivavan.engine;

/**
 * The host that runs a game: it repaints and exits it.
 */
public interface Platform {
	void repaint();

	void serviceRepaints();

	void exit();
}
