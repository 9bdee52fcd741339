package com.brivavan.engine.trailer.keyFrame;

import com.brivavan.engine.script.ScFuncLib;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A screen effect: the screen shakes, or flashes between two colours, for count rounds.
 */
public class Effect extends SpecialFrame {
	public static final int SHOCK = 0;
	public static final int SPLASH = 1;

	public int type;
	public int count;
	public int shockType;
	public int color, color2;

	public void execute() {
		if (type == SHOCK) {
			ScFuncLib.shock(count, shockType);
		} else if (type == SPLASH) {
			ScFuncLib.splash(count, color, color2);
		}
	}

	/**
	 * After the frame: [type(Byte)][count(Short)], then for a shock [shockType(Byte)], for a
	 * splash [color(Int)][color2(Int)].
	 */
	public void read(DataInputStream dis) throws IOException {
		super.read(dis);
		type = dis.readByte();
		count = dis.readShort();
		if (type == SHOCK) {
			shockType = dis.readByte();
		} else if (type == SPLASH) {
			color = dis.readInt();
			color2 = dis.readInt();
		}
	}
}
