package com.brivavan.engine.trailer;

import com.brivavan.engine.util.Point;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A keyframe of a layer: on frame frameId the layer stands at pos and plays action actionId.
 */
public class KeyFrame {
	public int frameId;
	public int actionId;
	public Point pos;

	/**
	 * Reads [frameId(Short)][actionId(Byte)][x(Short)][y(Short)].
	 */
	public void read(DataInputStream dis) throws IOException {
		frameId = dis.readShort();
		actionId = dis.readByte();
		int x = dis.readShort();
		int y = dis.readShort();
		pos = new Point(x, y);
	}
}
