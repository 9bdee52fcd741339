/*
 * Tests each event type's checkEvent on a 4 x 2 grid with the hero at tile (0, 0). Every event
 * gets its own empty script file in a temporary folder. Each test checks three things: what
 * checkEvent returns, whether the event's script reached ScInterPreter.scriptList, and whether the
 * event is still in the map's evtList. setUp and tearDown clear the interpreter's static script
 * lists and the key state, so no test sees another's scripts or keys.
 */
package com.brivavan.engine.map.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.brivavan.engine.Global;
import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.TestMaps;
import com.brivavan.engine.map.sprite.Direction;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.script.Script;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EventTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private MapManager mm;
	private Role hero;
	private int scripts;

	@Before
	public void setUp() {
		HeadlessGdx.install();
		ScInterPreter.clearScript();
		ScInterPreter.clearBufScript();
		// The instance is discarded and only its constructor's effect on the interpreter's static
		// state is used.
		new ScInterPreter(null);
		mm = TestMaps.grid("....", "....");
		hero = TestMaps.role(mm, 0, 0);
		mm.heroes = new Role[] { hero };
	}

	@After
	public void tearDown() {
		ScInterPreter.clearScript();
		ScInterPreter.clearBufScript();
		Global.resetKeyState();
	}

	/** An event of the given type over tile (tx, ty), with an empty script of its own. */
	private Event event(int type, int tx, int ty, Role npc) throws IOException {
		// The counter gives each event a distinct file name, so registered() can tell one event's
		// script from another's by name.
		File sc = tmp.newFile("e" + scripts++ + ".sc");
		// no lines, methods, global or local constants
		new FileOutputStream(sc).write(new byte[8]);
		Event e = new Event(true, npc);
		e.scriptName = sc.getPath();
		// Tile coordinates times 16 give pixels, so tile (3, 1) covers x 48 to 63 and y 16 to 31.
		e.setLoacation(mm.map, tx * 16, ty * 16, 16, 16);
		e.setEventStyle(mm, type);
		mm.map.evtList.addElement(e);
		return e;
	}

	private boolean registered(Event e) {
		for (int i = 0; i < ScInterPreter.scriptList.size(); i++) {
			if (((Script) ScInterPreter.scriptList.elementAt(i)).name.equals(e.scriptName)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void autoAndMonitorEventsStartTheirScriptAndLeave() throws IOException {
		Event auto = event(Event.AUTO_EVENT, 3, 1, hero);
		Event monitor = event(Event.MONITOR_EVENT, 3, 1, hero);
		// Auto and monitor events return false even though they start their script and take
		// themselves off the map.
		assertFalse(auto.checkEvent(mm));
		assertFalse(monitor.checkEvent(mm));
		assertTrue(registered(auto));
		assertTrue(registered(monitor));
		// The monitor event's script, registered last, is the one flagged as a monitor script.
		assertTrue(((Script) ScInterPreter.scriptList.lastElement()).isMonitorScript);
		assertTrue(mm.map.evtList.isEmpty());
	}

	@Test
	public void mapDramaAndNpcEventsWaitForTheHero() throws IOException {
		Event map = event(Event.MAP_EVENT, 1, 0, hero);
		assertFalse(map.checkEvent(mm));
		// With 16-pixel tiles, the point (24, 8) is on tile (1, 0), where the map event sits,
		// since 24 / 16 = 1 and 8 / 16 = 0.
		hero.setLocation(24, 8);
		assertTrue(map.checkEvent(mm));
		assertTrue(registered(map));
		assertFalse(mm.map.evtList.contains(map));

		// A drama event needs the hero to have just come onto its tile, and stays.
		Event drama = event(Event.DRAMA_EVENT, 1, 0, hero);
		// The hero already stands on this tile, but notifyChangedTile is false, so the drama event
		// does not fire.
		assertFalse(drama.checkEvent(mm));
		hero.notifyChangedTile = true;
		assertTrue(drama.checkEvent(mm));
		assertTrue(mm.map.evtList.contains(drama));

		// An NPC event needs the hero beside the NPC and Fire; the NPC turns to the hero.
		Role npc = TestMaps.role(mm, 2, 0);
		Event talk = event(Event.NPC_EVENT, 2, 0, npc);
		// The hero is still on tile (1, 0), so facing right it looks at the NPC on tile (2, 0).
		hero.setDirect(Direction.RIGHT);
		assertFalse(talk.checkEvent(mm));
		// ENTER serves as Fire here, and a successful talk consumes it, which leaves keyCode at 0.
		Global.keyCode = Input.Keys.ENTER;
		assertTrue(talk.checkEvent(mm));
		assertEquals(Direction.LEFT, npc.getDirect());
		assertEquals(0, Global.keyCode);
	}
}
