package com.brivavan.engine.trailer;

import com.brivavan.engine.util.Point;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A shot of a movie: from frame start (inclusive) to end (exclusive) it looks at getLoc with a
 * viewport of width and height percent of the screen, and the game runs at fps.
 */
public abstract class Camera {
	public int start, end;
	public int width, height;
	public int fps;

	public boolean inFrame(int aniTime) {
		return aniTime >= start && aniTime < end;
	}

	public int getFps(int aniTime) {
		return fps;
	}

	/**
	 * The centre of the view at aniTime, as a new Point that the caller may move.
	 */
	public abstract Point getLoc(int aniTime);

	/**
	 * Reads [start(Short)][end(Short)][width(Byte)][height(Byte)][fps(Byte)]; each kind of camera
	 * reads its own part after it.
	 */
	public void read(DataInputStream dis, Movie m) throws IOException {
		start = dis.readShort();
		end = dis.readShort();
		width = dis.readByte();
		height = dis.readByte();
		fps = dis.readByte();
	}
}
