/*
 * Loads the enemy table from Enemys.bin under Sys.defRoot into the static datas array, one
 * EnemysBean per row. The file starts with a column count and one byte per column, which are kept
 * in types, followed by a row count and then each row's fields in a fixed order that the reads
 * below must match. A read error prints its stack trace and ends loading, leaving datas null or
 * with null slots after the last complete row.
 */
package com.ralrelio.epicdefense.def;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;

public class Enemys {

	public static final int BYTE = 0;

	public static final int SHORT = 1;

	public static final int INT = 2;

	public static final int STRING = 3;

	public static EnemysBean[] datas;

	public static int[] types;

	public static class EnemysBean {
		public int id;
		public String name;
		public String descript;
		public String anim;
		public byte life;
		public int hp;
		public int shield;
		public int money;
		public float speed;
		public int walkType;
		public int special;
		public int score;
		public float height;
	}

	public static void load() {
		String file = Sys.defRoot + "Enemys.bin";
		try {
			DataInputStream is = Tool.getDataInputStream(file);
			int colLenght, rowLenght;
			colLenght = is.readInt();
			types = new int[colLenght];
			for (int i = 0; i < types.length; i++) {
				types[i] = is.readByte();
			}
			rowLenght = is.readInt();
			datas = new EnemysBean[rowLenght];
			for (int i = 0; i < rowLenght; i++) {
				EnemysBean data = new EnemysBean();
				// The id is the row index and is not read from the file.
				data.id = i;
				data.name = is.readUTF();
				data.descript = is.readUTF();
				data.anim = is.readUTF();
				data.life = is.readByte();
				data.hp = is.readInt();
				data.shield = is.readInt();
				data.money = is.readInt();
				data.speed = is.readFloat();
				data.walkType = is.readInt();
				data.special = is.readInt();
				data.score = is.readInt();
				data.height = is.readInt();
				datas[i] = data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
