/*
 * Runs MapManager.logic on a 5x2 open grid with a hero, a role that removes itself from roleList
 * during its move, and an NPC. It checks that the NPC after the removed role still moves, and that
 * the map event on the tile where the hero stops fires and leaves the event list. An ScInterPreter
 * is made before the map runs, and tearDown clears its scripts and Global.walkHero.
 */
package com.brivavan.engine.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivavan.engine.Global;
import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.ScInterPreter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

public class MapManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		ScInterPreter.clearScript();
		ScInterPreter.clearBufScript();
		Global.walkHero = null;
	}

	@Test
	public void logicMovesEveryRoleAndFiresTheEventWhereTheHeroStops() throws Exception {
		HeadlessGdx.install();
		new ScInterPreter(null);
		MapManager mm = TestMaps.grid(".....", ".....");
		Role hero = TestMaps.role(mm, 0, 0);
		mm.heroes = new Role[] { hero };
		Global.walkHero = hero;
		Global.focusNpc = -1;
		Global.resetKeyState();
		// A role that leaves the map in its move, between the hero and an NPC.
		Role leaving = new Role() {
			protected boolean extraMove(PMap map) {
				map.roleList.remove(this);
				return true;
			}

			protected void playAniState(PMap map) {
			}
		};
		leaving.id = 5;
		Role npc = TestMaps.role(mm, 0, 1);
		npc.id = 6;
		mm.map.addRole(hero);
		mm.map.addRole(leaving);
		mm.map.addRole(npc);
		File sc = tmp.newFile("stop.sc");
		// Eight zero bytes serve as the event's script file.
		new FileOutputStream(sc).write(new byte[8]);
		Event e = new Event(true, hero);
		e.scriptName = sc.getPath();
		// The event covers tile (2,0): x 32 to 48, y 0 to 16.
		e.setLoacation(mm.map, 32, 0, 16, 16);
		e.setEventStyle(mm, Event.MAP_EVENT);
		mm.map.evtList.addElement(e);

		// The hero is to move 32 pixels right, from x 8 to 40; the NPC 16.
		hero.moveX = 32;
		npc.moveX = 16;
		Global.noneActiveScript = true;
		mm.logic();
		// One logic call moves the NPC 4 pixels (8 to 12) even though the role before it left
		// roleList, which now holds 2 roles.
		assertEquals(12, npc.x, 0);
		assertEquals(2, mm.map.roleList.size);
		for (int i = 0; i < 7; i++) {
			mm.logic();
		}
		// Eight calls at 4 pixels each bring the hero from 8 to 40, inside the event tile.
		assertEquals(40, hero.x, 0);
		assertTrue(mm.map.evtList.isEmpty());
	}
}
