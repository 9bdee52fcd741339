package com.brivavan.engine.map.perspective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivavan.engine.Global;
import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.notifier.HeadlessFont;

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

public class BlankMapTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final String mapRoot = Sys.mapRoot;

	@After
	public void restore() {
		Sys.mapRoot = mapRoot;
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
		out.writeInt(16);
		out.writeInt(16);
		out.writeInt(3); // columns, rows, tile layers
		out.writeInt(2);
		out.writeByte(1);
		for (int i = 0; i < 6; i++) {
			out.writeInt(-1); // no tile, column by column
		}
		out.write(new byte[6]); // rotations
		out.write(new byte[] { 0, 0, 0, 0, 0, 1 }); // pass, column by column
		out.writeBoolean(false); // battle units
		out.writeInt(0); // bottom, normal and top sprites
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0); // NPCs
		out.writeInt(0); // events
		out.writeByte(0); // links
		out.writeByte(1); // layers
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
		assertTrue(SimpleGame.loadingProgress < SimpleGame.loadingStop);

		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buf);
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
		map.checkJump(40, 8);
		assertEquals("field.map", map.mapName);
		map.checkJump(8, 24);
		assertEquals("town.map", map.mapName);
		assertEquals("Town", map.mapPlace);
	}

	@Test
	public void emptyLayersCanBeDrawnAndEmptied() {
		HeadlessGdx.install();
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
}
