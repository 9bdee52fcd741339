/*
 * Writes and reads one save slot as a single record. saveGame puts these in order: the date and
 * time strings, the item count with id/value pairs, money, one state per mission, the constant
 * count with name/value pairs, and then whatever each Saveable in needStore appends. loadGame
 * reads the same sequence back. Missions and Saveables carry no count, so their number and the
 * order of needStore must match between saving and loading.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.util.CatLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

public class SaveManager {
	public Vector needStore;

	public SimpleGame main;

	public SaveManager(SimpleGame main) {
		needStore = new Vector();
		this.main = main;
	}

	private String getDate() {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		return "" + year + "." + month + "." + day + ".";
	}

	/**
	 * Calendar.HOUR is the 12-hour field, so 14:05 yields "2:05". Minutes under 10 get a leading
	 * zero, but hours do not.
	 */
	private String getTime() {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		int h = c.get(Calendar.HOUR);
		int m = c.get(Calendar.MINUTE);
		return h + (m < 10 ? ":" + 0 : ":") + m;
	}

	public void loadGame(int saveIndex) {
		DataBase db = new DataBase(Global.rmsPath, Global.rmsName + saveIndex);

		byte[] data = db.getRec();
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
		try {
			// load game settings
			main.mm.resetSettings();
			// The date and time are read and discarded to reach the item data.
			dis.readUTF();
			dis.readUTF();
			// load items
			int size = dis.readInt();
			for (int i = 0; i < size; i++) {
				int id = dis.readInt();
				// The saved id is used directly as an index into Global.itemList, so it must be in
				// range for the current list.
				Global.itemList[id].setValue(dis.readInt());
			}

			Global.money = (dis.readInt());

			// load mission state
			for (int i = 0; i < Global.missions.length; i++) {
				Global.missions[i].state = (dis.readInt());
			}
			// load constants
			int constCount = dis.readInt();
			// Existing constants are dropped and rebuilt as new Const objects keyed by name, so
			// their order in the file does not matter.
			Global.sconst.clear();
			for (int i = 0; i < constCount; i++) {
				String name = dis.readUTF();
				int value = dis.readInt();
				Global.sconst.put(name, new Const(name, value));
			}
			for (int i = 0; i < needStore.size(); i++) {
				((Saveable) needStore.elementAt(i)).load(dis);
			}
			dis.close();

		} catch (IOException e) {
			CatLog.printError(e);
		}

	}

	public void saveGame(int saveIndex) {
		// A fresh DataBase starts with an empty buffer, so each save rewrites the slot from
		// scratch.
		DataBase db = new DataBase(Global.rmsPath, Global.rmsName + saveIndex);

		String date = getDate();
		db.putUTF(date);

		String time = getTime();
		db.putUTF(time);

		// save items
		db.putInt(Global.itemList.length);
		for (int i = 0; i < Global.itemList.length; i++) {
			Item item = Global.itemList[i];
			db.putInt(item.id);
			db.putInt(item.getValue());
		}

		db.putInt(Global.money);
		
		Gdx.app.debug("cat-engine", "put money"+Global.money);

		// save mission state
		for (int i = 0; i < Global.missions.length; i++) {
			db.putInt(Global.missions[i].state);
		}

		// save constants
		int size = Global.sconst.size();
		Gdx.app.debug("cat-engine", "saved const = "+size);
		db.putInt(size);
		Enumeration enu = Global.sconst.elements();
		while (enu.hasMoreElements()) {
			Const _const = (Const) enu.nextElement();
			db.putUTF(_const.name);
			db.putInt(_const.getValue());
		}

		for (int i = 0; i < needStore.size(); i++) {
			((Saveable) needStore.elementAt(i)).save(db);
		}

		db.storeRec();

		Global.rmsExists[saveIndex] = true;
		Global.rmsDate[saveIndex] = date;
		Global.rmsTime[saveIndex] = time;
	}

}
