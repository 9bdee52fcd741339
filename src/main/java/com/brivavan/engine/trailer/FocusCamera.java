package com.brivavan.engine.trailer;

import com.brivavan.engine.util.Point;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A camera centred on one of the movie's layers, following it as it moves.
 */
public class FocusCamera extends Camera {
	public Layer target;

	public Point getLoc(int aniTime) {
		return target.setLoc(aniTime);
	}

	/**
	 * After the camera's common part: [layerIndex(Byte)], the layer's place in the file.
	 */
	public void read(DataInputStream dis, Movie m) throws IOException {
		super.read(dis, m);
		target = m.layers[dis.readByte()];
	}
}
