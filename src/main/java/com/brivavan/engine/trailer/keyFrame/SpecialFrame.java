package com.brivavan.engine.trailer.keyFrame;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Something a movie does once, when its playback reaches frame (see Movie.logic).
 */
public abstract class SpecialFrame {
	public int frame;

	public abstract void execute();

	/**
	 * Reads [frame(Short)]; each kind reads its own part after it.
	 */
	public void read(DataInputStream dis) throws IOException {
		frame = dis.readShort();
	}
}
