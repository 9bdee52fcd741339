package com.brivavan.engine.map.perspective;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A jump to another map: a hero ending a step inside the rectangle (map pixels, edges included)
 * loads mapName with the hero on tile (toX, toY).
 */
public class MapLink {
	public int x, y, width, height;
	public String mapName;
	public int toX, toY;

	/**
	 * One link record: x, y, width and height as ints, the map name as UTF, then toX and toY as
	 * ints.
	 */
	public void read(DataInputStream dis) throws IOException {
		x = dis.readInt();
		y = dis.readInt();
		width = dis.readInt();
		height = dis.readInt();
		mapName = dis.readUTF();
		toX = dis.readInt();
		toY = dis.readInt();
	}
}
