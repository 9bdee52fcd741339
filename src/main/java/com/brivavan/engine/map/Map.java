package com.brivavan.engine.map;

/**
 * A tile map: its size in cells, the size of a cell in pixels, and which cells can be walked.
 */
public interface Map {
	int getColumns();

	int getRows();

	int getCellWidth();

	int getCellHeight();

	boolean getPassable(int x, int y);
}
