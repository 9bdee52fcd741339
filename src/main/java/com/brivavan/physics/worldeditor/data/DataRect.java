package com.brivavan.physics.worldeditor.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A typed rectangle a body carries, in editor pixels. Stored as five ints: type, x, y, width,
 * height.
 */
public class DataRect extends DataHandler {
	public int type;

	public int x, y, width, height;

	@Override
	public void read(DataInputStream in) throws IOException {
		type = in.readInt();

		x = in.readInt();

		y = in.readInt();

		width = in.readInt();

		height = in.readInt();
	}

	@Override
	public void write(DataOutputStream out) throws IOException {
		out.writeInt(type);

		out.writeInt(x);

		out.writeInt(y);

		out.writeInt(width);

		out.writeInt(height);
	}
}
