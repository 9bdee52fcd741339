package com.ralrelio.epicdefense.def;

import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;

public class Level0Waves {

	public static final int BYTE = 0;

	public static final int SHORT = 1;

	public static final int INT = 2;

	public static final int STRING = 3;

	public static LevelWaveBean[] datas;

	public static int[] types;

	/**
	 * Parses one wave file. datas and types are shared statics, so each call replaces them and
	 * callers must keep the returned array.
	 */
	public static LevelWaveBean[] load(String file) {
		datas = null;
		try {
			DataInputStream is = Tool.getDataInputStream(file);
			int colLenght, rowLenght;
			colLenght = is.readInt();
			types = new int[colLenght];
			for (int i = 0; i < types.length; i++) {
				types[i] = is.readByte();
			}
			rowLenght = is.readInt();
			datas = new LevelWaveBean[rowLenght];
			for (int i = 0; i < rowLenght; i++) {
				LevelWaveBean data = new LevelWaveBean();
				data.wave = is.readInt();
				data.path = is.readInt();
				data.enemyId = is.readInt();
				data.sum = is.readInt();
				data.divide = is.readInt();
				data.hpPercent = is.readFloat();
				data.delay = is.readInt();
				data.money = is.readInt();
				data.stone = is.readInt();
				data.gold0 = is.readInt();
				data.gold1 = is.readInt();
				data.halo = is.readInt();
				datas[i] = data;
			}
		} catch (Exception e) {
		}
		// Read errors are ignored silently. The result is whatever this file gave when reading
		// stopped: null if it could not be opened, else later slots may be null.
		return datas;
	}
	
}
