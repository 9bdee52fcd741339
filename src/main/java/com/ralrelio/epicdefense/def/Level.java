/*
 * Loads level definitions from Level.bin under Sys.defRoot into the static datas array. The header
 * has the same layout as the other tables: a column count, one type byte per column kept in types,
 * then a row count. Each row ends with four spawn points, four target points and one int, read in
 * that order. A read error prints its stack trace and leaves datas null or partly filled.
 */
package com.ralrelio.epicdefense.def;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;

public class Level {

	public static final int BYTE = 0;

	public static final int SHORT = 1;

	public static final int INT = 2;

	public static final int STRING = 3;

	public static LevelBean[] datas;

	public static int[] types;

	public static class LevelBean {
		public String name;
		public String descript;
		public int money;
		public int waves;
		public String mapName;
		public int[] bornX;
		public int[] bornY;
		public int[] targetX;
		public int[] targetY;
		public int flyType;
	}
	public static void load() {
		String file = Sys.defRoot + "Level.bin";
		try {
			DataInputStream is = Tool.getDataInputStream(file);
			int colLenght, rowLenght;
			colLenght = is.readInt();
			types = new int[colLenght];
			for (int i = 0; i < types.length; i++) {
				types[i] = is.readByte();
			}
			rowLenght = is.readInt();
			datas = new LevelBean[rowLenght];
			for (int i = 0; i < rowLenght; i++) {
				LevelBean data = new LevelBean();
				data.name = is.readUTF();
				data.descript = is.readUTF();
				data.money = is.readInt();
				data.waves = is.readInt();
				data.mapName = is.readUTF();
				// Exactly four spawn points and four target points are read per row, whatever the
				// header's column count says, and each point is read as an x int followed by a y
				// int.
				data.bornX = new int[4];
				data.bornY = new int[4];
				data.targetX = new int[4];
				data.targetY = new int[4];
				for (int j = 0; j < 4; j++) {
					data.bornX[j] = is.readInt();
					data.bornY[j] = is.readInt();
				}
				for (int j = 0; j < 4; j++) {
					data.targetX[j] = is.readInt();
					data.targetY[j] = is.readInt();
				}
				data.flyType = is.readInt();
				datas[i] = data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
}
