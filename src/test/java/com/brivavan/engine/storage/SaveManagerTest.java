/*
 * Round-trips a save slot. The test sets items, money, missions, script constants and two
 * registered Saveable sections, then saves to slot 1. It then scrambles all of them, loads slot 1
 * again and checks every value came back. Gdx.files is replaced by a proxy so that external files
 * land in the temporary folder. The game and map manager are bare instances, and KeepingMap's
 * empty resetSettings leaves the state under test untouched whenever it is called.
 */
package com.brivavan.engine.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.brivavan.engine.Global;
import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.notifier.HeadlessFont;
import com.brivavan.engine.script.bean.Const;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;

public class SaveManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A map manager whose reset leaves the game's state alone; made by HeadlessFont.bare. */
	static class KeepingMap extends MapManager {
		KeepingMap() {
			super(null);
		}

		public void resetSettings() {
		}
	}

	/** A registered Saveable with a section of its own. */
	static class Section implements Saveable {
		int number;
		String text;

		Section(int number, String text) {
			this.number = number;
			this.text = text;
		}

		/**
		 * load must read the fields in the same order save writes them: the int, then the string.
		 */
		public void save(DataBase db) {
			db.putInt(number);
			db.putUTF(text);
		}

		public void load(DataInputStream dis) throws IOException {
			number = dis.readInt();
			text = dis.readUTF();
		}
	}

	@Test
	public void slotRoundTripRestoresGameStateAndEachSaveableSection() throws Exception {
		HeadlessGdx.install();
		final File home = tmp.getRoot();
		// External files (where DataBase stores) go to the temp folder.
		final Files files = new LwjglFiles();
		// Only external(path) is redirected, to the same path under home; every other method is
		// forwarded to the real LwjglFiles.
		Gdx.files = (Files) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Files.class },
				(proxy, m, args) -> m.getName().equals("external")
						? files.absolute(new File(home, (String) args[0]).getPath()) : m.invoke(files, args));
		SimpleGame game = HeadlessFont.bare(SimpleGame.class);
		game.mm = HeadlessFont.bare(KeepingMap.class);
		SaveManager save = new SaveManager(game);
		Section first = new Section(7, "seven");
		Section second = new Section(9, "nine");
		// Adding both sections to needStore is what makes saveGame and loadGame include them.
		save.needStore.addElement(first);
		save.needStore.addElement(second);

		Global.itemList = new Item[] { new Item(0, "potion"), new Item(1, "key") };
		// Only item 1 gets a value, so item 0 should come back as 0.
		Global.itemList[1].setValue(3);
		Global.money = 250;
		Global.missions = new Mission[] { new Mission("a"), new Mission("b") };
		Global.missions[1].finishMission();
		Global.sconst.clear();
		Global.sconst.put("door", new Const("door", 4));
		save.saveGame(1);

		// The slot's file name is rmsPath, then rmsName, then the slot number.
		assertTrue(new File(home, Global.rmsPath + Global.rmsName + 1).exists());
		assertTrue(Global.rmsExists[1]);
		// The date is three dot-ended numbers and the time is hours, then two-digit minutes.
		assertTrue(Global.rmsDate[1].matches("\\d+\\.\\d+\\.\\d+\\."));
		assertTrue(Global.rmsTime[1].matches("\\d+:\\d\\d"));

		Global.itemList[1].setValue(0);
		Global.money = 0;
		Global.missions[1].dropMission();
		Global.sconst.clear();
		Global.sconst.put("other", new Const("other", 1));
		// Zeroing both sections shows the loaded values really come from the slot.
		first.number = second.number = 0;
		first.text = second.text = "";
		save.loadGame(1);

		assertEquals(0, Global.itemList[0].getValue());
		assertEquals(3, Global.itemList[1].getValue());
		assertEquals(250, Global.money);
		assertEquals(Mission.NONE, Global.missions[0].state);
		assertEquals(Mission.FINISHED, Global.missions[1].state);
		// The saved constants replace the current ones.
		assertEquals(1, Global.sconst.size());
		assertEquals(4, ((Const) Global.sconst.get("door")).getValue());
		assertEquals(7, first.number);
		assertEquals("seven", first.text);
		assertEquals(9, second.number);
		assertEquals("nine", second.text);
	}
}
