/*
 * Loads tower definitions from Tower.bin under Sys.defRoot into the static datas array, one
 * TowerBean per row. The header matches the other tables: a column count, one type byte per column
 * stored in types, then a row count. A read error prints its stack trace and leaves datas null or
 * with null slots after the last row read.
 */
package com.ralrelio.epicdefense.def;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;

public class TurretDef {

	public static final int BYTE = 0;

	public static final int SHORT = 1;

	public static final int INT = 2;

	public static final int STRING = 3;

	public static TowerBean[] datas;

	public static int[] types;

	public static class TowerBean {
		public String name;
		public String descript;
		public byte area;
		public String anim;
		public int bulletType;
		public int buildMoney;
		public int att;
		public int sight;
		public int delay;
		public float slowEff;
		public int slowTime;
		public float slowPercent;
		public int hurtRange;
	}

	public static void load() {
		String file = Sys.defRoot + "Tower.bin";
		try {
			DataInputStream is = Tool.getDataInputStream(file);
			int colLenght, rowLenght;
			colLenght = is.readInt();
			types = new int[colLenght];
			for (int i = 0; i < types.length; i++) {
				types[i] = is.readByte();
			}
			rowLenght = is.readInt();
			datas = new TowerBean[rowLenght];
			for (int i = 0; i < rowLenght; i++) {
				TowerBean data = new TowerBean();
				data.name = is.readUTF();
				data.descript = is.readUTF();
				// area is a single byte and sits between descript and anim in the file, so the
				// order of these reads has to stay in step with the file layout.
				data.area = is.readByte();
				data.anim = is.readUTF();
				data.bulletType = is.readInt();
				data.buildMoney = is.readInt();
				data.att = is.readInt();
				data.sight = is.readInt();
				data.delay = is.readInt();
				data.slowEff = is.readFloat();
				data.slowTime = is.readInt();
				data.slowPercent = is.readFloat();
				data.hurtRange = is.readInt();
				datas[i] = data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
