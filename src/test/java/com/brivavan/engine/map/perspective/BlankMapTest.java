/*
 * Tests map loading, linking and drawing for PMap and BlankMap. writeMap writes a minimal binary
 * map file in the order the loader reads it. The tests point Sys.mapRoot and Sys.spriteRoot at
 * temporary folders, and restore() puts those roots and SimpleGame's loading-screen statics back
 * afterwards. Some tests build the game and map manager with HeadlessFont.bare, which skips
 * constructors, and wire the fields the map uses by hand. Others use gameWithHero to get a real
 * SimpleGame. Loops over a PMap and a BlankMap check that both share the behaviour.
 */
package com.brivavan.engine.map.perspective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivavan.editor.particleeditor.data.ParticleSystemDefTest;
import com.brivavan.engine.Global;
import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.PlayerrTest;
import com.brivavan.engine.beans.Npc;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.notifier.HeadlessFont;
import com.brivavan.j2me.lcdui.Graphics;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BlankMapTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * These are captured when the test object is built, so restore() can undo each test's changes
	 * to these statics.
	 */
	private final String mapRoot = Sys.mapRoot, spriteRoot = Sys.spriteRoot;

	/** Filling needs GL: made by bare(), it fills nothing. */
	static class NoGlGraphics extends Graphics {
		public void fillRect(float x, float y, float width, float height) {
		}
	}

	@After
	public void restore() {
		Sys.mapRoot = mapRoot;
		Sys.spriteRoot = spriteRoot;
		SimpleGame.loadingProgress = 100;
		SimpleGame.loadingStop = 0;
		SimpleGame.showLoading = false;
	}

	/**
	 * A hero-less 3 x 2 map of 16-pixel tiles without images, tile (2, 1) blocked, and one
	 * background layer.
	 */
	public static void writeMap(File dir, String name, String place) throws IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, name + ".map")));
		out.writeByte(0); // tile images
		out.writeUTF(place);
		// Tile width, then tile height, in pixels.
		out.writeInt(16);
		out.writeInt(16);
		out.writeInt(3); // columns, rows, tile layers
		out.writeInt(2);
		out.writeByte(1);
		// Three columns times two rows make six tile entries.
		for (int i = 0; i < 6; i++) {
			out.writeInt(-1); // no tile, column by column
		}
		out.write(new byte[6]); // rotations
		// In column order the sixth byte is column 2, row 1, which the loaded map exposes as
		// pass[1][2], row index first.
		out.write(new byte[] { 0, 0, 0, 0, 0, 1 }); // pass, column by column
		out.writeBoolean(false); // battle units
		out.writeInt(0); // bottom, normal and top sprites
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0); // NPCs
		out.writeInt(0); // events
		out.writeByte(0); // links
		out.writeByte(1); // layers
		// The single layer is described by a background flag, its image name, then x 0 and y -16,
		// as the test reads back.
		out.writeBoolean(true);
		out.writeUTF("sky.png");
		out.writeInt(0);
		out.writeInt(-16);
		out.writeInt(0xff112233); // background colour
		out.close();
	}

	@Test
	public void readsAMapFileAndJumpsThroughALink() throws Exception {
		HeadlessGdx.install();
		File dir = tmp.newFolder("map");
		writeMap(dir, "field", "Field");
		writeMap(dir, "town", "Town");
		Sys.mapRoot = dir.getPath() + "/";
		Global.focusNpc = -1;
		// bare runs no constructor, so the game and manager are linked to each other by hand
		// through game.mm, mm.game and currSubSys.
		SimpleGame game = HeadlessFont.bare(SimpleGame.class);
		MapManager mm = HeadlessFont.bare(MapManager.class);
		mm.game = game;
		mm.map = new BlankMap(mm);
		game.mm = mm;
		game.currSubSys = mm;

		mm.map.loadMap("field", 0, 0, false, false);
		PMap map = mm.map;
		assertEquals("field.map", map.mapName);
		assertEquals("Field", map.mapPlace);
		assertEquals(3, map.tileXSum);
		assertEquals(2, map.tileYSum);
		// The real width is 3 columns times 16 pixels, which is 48.
		assertEquals(48, map.mapRealWidth);
		assertEquals(1, map.pass[1][2]);
		assertEquals(0, map.pass[0][2]);
		assertEquals(1, map.layer.length);
		assertTrue(map.layer[0].isBg);
		assertEquals("sky.png", map.layer[0].imgName);
		assertEquals(-16, map.layer[0].y);
		assertEquals(0xff112233, map.bgColor);
		// The loading screen counts up to 100 before logic runs again.
		assertTrue(SimpleGame.showLoading);
		// Progress still below its stop value means the loading screen has not finished counting.
		assertTrue(SimpleGame.loadingProgress < SimpleGame.loadingStop);

		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buf);
		// The first four ints fit a rectangle over column 0 of both rows: (8, 24) falls inside it
		// and (40, 8) does not.
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(16);
		out.writeInt(32);
		out.writeUTF("town");
		out.writeInt(1);
		out.writeInt(0);
		MapLink link = new MapLink();
		link.read(new DataInputStream(new ByteArrayInputStream(buf.toByteArray())));
		map.mapLinkList = new MapLink[] { link };
		// The point (40, 8) is on tile (2, 0), outside the link, so the current map stays loaded.
		map.checkJump(40, 8);
		assertEquals("field.map", map.mapName);
		// The point (8, 24) is on tile (0, 1), inside the link, so town.map is loaded with its own
		// place name.
		map.checkJump(8, 24);
		assertEquals("town.map", map.mapName);
		assertEquals("Town", map.mapPlace);
	}

	@Test
	public void emptyLayersCanBeDrawnAndEmptied() {
		HeadlessGdx.install();
		// This map has no manager and no loaded file, so only the sprite arrays the two calls read
		// are set.
		PMap map = new PMap(null);
		map.mapSprite = new Block[0];
		map.mapSprite_top = new Block[0];
		map.sortedSprite = new Block[0];
		// Movie.stop removes its sprites from every layer of a shared map.
		map.removeSprites(new Block[0], PMap.LEVEL_TOP);
		assertEquals(0, map.mapSprite_top.length);
		// No sprites and no roles: nothing to draw.
		map.drawSprites(map.roleList, map.mapSprite, null, 0, 0, true);
		assertEquals(0, map.spriteSum);
	}

	/** Sprites Npc0 and Npc1 without images in dir, made Sys.spriteRoot. */
	public static void writeNpcSprites(File dir) throws IOException {
		// PlayerrTest.writeBin writes one sprite file; a copy and a rename give two names over
		// identical content.
		Path bin = Paths.get(PlayerrTest.writeBin(dir));
		Files.copy(bin, bin.resolveSibling("Npc0.bin"));
		Files.move(bin, bin.resolveSibling("Npc1.bin"));
		Sys.spriteRoot = dir.getPath() + "/";
	}

	/**
	 * A game with hero 0 and the map file "field"; the sprites Npc0 and Npc1 have no images.
	 */
	private MapManager gameWithHero() throws Exception {
		HeadlessGdx.install();
		writeNpcSprites(tmp.newFolder("sprite"));
		File dir = tmp.newFolder("map");
		writeMap(dir, "field", "Field");
		Sys.mapRoot = dir.getPath() + "/";
		Global.npcList = new Npc[] { new Npc("Hero", ""), new Npc("Ann", "") };
		Global.focusNpc = -1;
		// A real SimpleGame builds its own MapManager, reached through game.mm, unlike the bare
		// instances above.
		MapManager mm = new SimpleGame().mm;
		mm.game.currSubSys = mm;
		Role hero = new Role();
		// Id 0 is the index of "Hero" in Global.npcList.
		hero.id = 0;
		hero.entity = mm.entity;
		mm.heroes = new Role[] { hero };
		return mm;
	}

	@Test
	public void aMapLoadThatFailsClosesItsFile() throws Exception {
		MapManager mm = gameWithHero();
		Path file = Paths.get(Sys.mapRoot, "field.map");
		// The header through the layer count takes 25 bytes: 1 + 7 for "Field" + 16 + 1. The 15
		// bytes after it stop partway through the six 4-byte tile ints.
		Files.write(file, Arrays.copyOf(Files.readAllBytes(file), 40)); // ends among the tiles
		for (PMap map : new PMap[] { mm.map, new BlankMap(mm) }) {
			mm.map = map;
			// This load cannot complete, and ParticleSystemDefTest.isOpen then checks whether the
			// map file was left open.
			map.loadMap("field", 1, 1, false, false);
			assertFalse(ParticleSystemDefTest.isOpen(file.toFile()));
		}
	}

	@Test
	public void loadingWithTheRolesKeptKeepsRolesEventsAndTheirSprites() throws Exception {
		MapManager mm = gameWithHero();
		Role hero = mm.heroes[0];
		// PMap keeps them under relyNpc, BlankMap on a revive.
		for (PMap map : new PMap[] { mm.map, new BlankMap(mm) }) {
			mm.map = map;
			map.loadMap("field", 1, 1, false, false);
			Event e = new Event(true, hero);
			map.evtList.addElement(e);
			// Reloading with the fourth argument true keeps the hero as the only role and keeps
			// the event added since. The hero's animation also stays among its group's players.
			map.loadMap("field", 1, 1, true, false);
			assertSame(hero, map.roleList.start);
			assertEquals(1, map.roleList.size);
			assertSame(e, map.evtList.firstElement());
			assertTrue(Arrays.asList(hero.anim.ag.players).contains(hero.anim));
		}
	}

	@Test
	public void aSavedRoleThatTheMapFileLacksComesBackOnLoad() throws Exception {
		MapManager mm = gameWithHero();
		// As PMap.save writes it: map, hero tile, then id, x, y, facing and status of each role.
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buf);
		out.writeUTF("field.map");
		// Hero tile x and y, then the number of saved roles.
		out.writeShort(1);
		out.writeShort(1);
		out.writeShort(2);
		// Role 1, Ann, is saved at (40, 8) with facing 2 and status 5; field.map has no NPCs, so
		// only the save can create her.
		for (int[] r : new int[][] { { 0, 24, 24, 0, 0 }, { 1, 40, 8, 2, 5 } }) {
			out.writeShort(r[0]);
			out.writeShort(r[1]);
			out.writeShort(r[2]);
			out.writeByte(r[3]);
			out.writeByte(r[4]);
		}
		mm.map.load(new DataInputStream(new ByteArrayInputStream(buf.toByteArray())));
		Role ann = mm.map.roleList.getRole(1);
		assertEquals(40, ann.x, 0);
		assertEquals(8, ann.y, 0);
		assertEquals(2, ann.getDirect());
		assertEquals(5, ann.status);
	}

	@Test
	public void aShutDownMapDrawsTheRolesInItsScrolledView() throws Exception {
		HeadlessGdx.install();
		final List<Role> drawn = new ArrayList<Role>();
		for (PMap map : new PMap[] { new PMap(null), new BlankMap(null) }) {
			map.shutDownMap = true;
			// The view spans x 200 to 300 horizontally, so the role at x 250 is inside it.
			map.viewX = 200;
			map.viewWidth = map.viewHeight = 100;
			Role r = new Role() {
				public void paint(Graphics g, float cameraX, float cameraY) {
					drawn.add(this);
				}
			};
			r.setLocation(250, 50);
			map.addRole(r);
			// NoGlGraphics made by bare has an empty fillRect, so only the role paint calls are
			// recorded, one per map, for a total of 2.
			map.paint(HeadlessFont.bare(NoGlGraphics.class), 0, 0, true);
		}
		assertEquals(2, drawn.size());
	}
}
