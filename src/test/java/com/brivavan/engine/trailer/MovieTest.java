/*
 * Reads hand-built binary scene files from temporary folders through Movie.read and checks what
 * playback does with them. The checks cover how layers are grouped, how keyframes are
 * interpolated, where the cameras sit, what the shock and dialog frames do, and when playback
 * ends. A scene cut short must still leave its file closed, and a scene on its own map must hand
 * control back to the map manager and the script that started it. The tests change static engine
 * state: the Sys roots, SimpleGame's loading and shock fields, the script buffers and the text box
 * flag. restore() puts that state back after every test.
 */
package com.brivavan.engine.trailer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.brivavan.engine.script.ScInterPreterTest.NONE;
import static com.brivavan.engine.script.ScInterPreterTest.line;
import static com.brivavan.engine.script.ScInterPreterTest.s;

import com.brivavan.editor.particleeditor.data.ParticleSystemDefTest;
import com.brivavan.engine.Global;
import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.beans.Npc;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.BlankMapTest;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.notifier.HeadlessFont;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.script.ScInterPreterTest;
import com.brivavan.engine.trailer.keyFrame.Effect;
import com.brivavan.engine.util.Point;
import com.brivavan.j2me.lcdui.Graphics;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MovieTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * These hold the Sys roots as they were when the instance was built. JUnit builds one instance
	 * per test, so these are the values from before that test pointed the roots at its temporary
	 * folders.
	 */
	private final String spriteRoot = Sys.spriteRoot, sceneRoot = Sys.sceneRoot, mapRoot = Sys.mapRoot;

	/** Clipping needs GL: made by bare(), it only takes the clip. */
	static class NoGlGraphics extends Graphics {
		public void setClip(int x, int y, int w, int h) {
		}
	}

	/**
	 * Without this reset, later tests would look for files under temporary folders that JUnit has
	 * already deleted, and they would inherit running scripts, an open text box or a pending
	 * screen shock.
	 */
	@After
	public void restore() {
		Sys.spriteRoot = spriteRoot;
		Sys.sceneRoot = sceneRoot;
		Sys.mapRoot = mapRoot;
		// Puts loading back at 100 with no stop pending.
		SimpleGame.loadingProgress = 100;
		SimpleGame.loadingStop = 0;
		ScInterPreter.clearScript();
		ScInterPreter.clearBufScript();
		Global.isTextBoxActive = false;
		SimpleGame.shockRemain = 0;
	}

	/**
	 * Writes one layer record: the group byte, two fixed shorts, a keyframe count and the
	 * keyframes, then the sprite name. Keyframes are passed as (frame, x, y) triples, each written
	 * as a short frame, a zero byte and two shorts. The name "empty" matches the empty.bin sprite
	 * written in the sprite root. Group 1 becomes a normal layer, 0 a bottom layer and 2 a top
	 * layer, as the assertSame checks show.
	 */
	private static void layer(DataOutputStream out, int group, int... kf) throws IOException {
		out.writeByte(group);
		out.writeShort(0);
		out.writeShort(21);
		out.writeShort(kf.length / 3);
		for (int i = 0; i < kf.length; i += 3) {
			out.writeShort(kf[i]);
			out.writeByte(0);
			out.writeShort(kf[i + 1]);
			out.writeShort(kf[i + 2]);
		}
		out.writeUTF("empty");
	}

	@Test
	public void readsSceneAndPlaysLayersCamerasAndSpecialFrames() throws Exception {
		HeadlessGdx.install();
		HeadlessFont.install();
		// A sprite with no images, modules, frames or actions.
		File sprite = new File(tmp.newFolder("sprite"), "empty.bin");
		new FileOutputStream(sprite).write(new byte[7]);
		Sys.spriteRoot = sprite.getParent() + "/";
		Sys.sceneRoot = tmp.newFolder("scene").getPath() + "/";
		DataOutputStream out = new DataOutputStream(new FileOutputStream(Sys.sceneRoot + "intro.scene"));
		// The header is the length of 20 frames (checked as movie.time), an empty map name that
		// gives NONE_MAP mode, and a count of 3 layers.
		out.writeShort(20);
		out.writeUTF("");
		out.writeByte(3);
		// This is layer 0, with keyframes at frame 0 (0,0), frame 10 (100,50) and frame 20
		// (100,50).
		layer(out, 1, 0, 0, 0, 10, 100, 50, 20, 100, 50);
		layer(out, 0, 0, 0, 0);
		layer(out, 2, 0, 0, 0);
		// Two special frames follow.
		out.writeByte(2);
		out.writeByte(1); // effect: shock 3 rounds of type 2 on frame 2
		out.writeShort(2);
		out.writeByte(Effect.SHOCK);
		out.writeShort(3);
		out.writeByte(2);
		out.writeByte(0); // dialog: NPC 0, icon action 0, on frame 4
		out.writeShort(4);
		out.writeShort(0);
		out.writeByte(0);
		out.writeUTF("hello");
		// Two cameras follow. For each one the two 100 bytes are its view size, which the test
		// later halves to 50, and the third byte is its fps (30 here, then 60).
		out.writeByte(2);
		out.writeByte(1); // trailer camera over frames 0..9, sliding from (400,240) to (600,240)
		out.writeShort(0);
		out.writeShort(10);
		out.writeByte(100);
		out.writeByte(100);
		out.writeByte(30);
		// Two camera points follow, each written as frame, x, y.
		out.writeShort(2);
		out.writeShort(0);
		out.writeShort(400);
		out.writeShort(240);
		out.writeShort(10);
		out.writeShort(600);
		out.writeShort(240);
		out.writeByte(0); // focus camera on layer 0 from frame 10
		out.writeShort(10);
		out.writeShort(21);
		out.writeByte(100);
		out.writeByte(100);
		out.writeByte(60);
		// Layer 0 is the one the focus camera follows.
		out.writeByte(0);
		out.close();

		// HeadlessFont.bare builds the game without touching GL, the same way the Graphics
		// subclasses here are made.
		SimpleGame game = HeadlessFont.bare(SimpleGame.class);
		int[] drawn = new int[2];
		// drawLayer is overridden to capture the offset the camera passes in, so the test can see
		// where the layers would be drawn.
		Movie movie = new Movie(game) {
			public void drawLayer(Graphics g, int dx, int dy) {
				drawn[0] = dx;
				drawn[1] = dy;
			}
		};
		game.movie = movie;
		movie.read("intro");
		assertEquals(20, movie.time);
		assertEquals(Movie.NONE_MAP, movie.mode);
		assertSame(movie.layers[0], movie.layers_normal[0]);
		assertSame(movie.layers[1], movie.layers_bottom[0]);
		assertSame(movie.layers[2], movie.layers_top[0]);
		// Frame 5 is halfway from frame 0 at (0,0) to frame 10 at (100,50), so the layer sits at
		// (50,25).
		Point p = movie.layers[0].setLoc(5);
		assertEquals(50, p.x);
		assertEquals(25, p.y);
		// The map culls a layer through Block.inScreen: outside its keyframes it is off screen.
		movie.currFrame = 21;
		assertFalse(((Block) movie.layers[0]).inScreen(-100f, -100f, 1000f, 1000f));
		// At frame 5 the trailer camera is halfway from (400,240) to (600,240), so its centre is
		// (500,240). getCorner takes half the screen off that to give the top-left corner.
		p = movie.camera.getCorner(5);
		assertEquals(500 - Global.scrWidth / 2, p.x);
		assertEquals(240 - Global.scrHeight / 2, p.y);
		// Frame 9 falls inside the trailer camera's range of frames 0 to 10, so the fps is that
		// camera's 30.
		assertEquals(30, movie.camera.getCurrCamera(9).getFps(9));
		// From frame 10 the focus camera follows layer 0. At frame 15 that layer is between two
		// keyframes that are both at (100,50).
		p = movie.camera.getLoc(15);
		assertEquals(100, p.x);
		assertEquals(50, p.y);
		// A half-screen view centred on screen has its target, layer 0 at (100, 50), at its centre.
		movie.camera.cameras[1].width = movie.camera.cameras[1].height = 50;
		movie.camera.paint(HeadlessFont.bare(NoGlGraphics.class), 15);
		// The expected offset is the screen centre minus the target, e.g. scrWidth/2 - 100, so the
		// followed layer ends up at the centre of the view.
		assertArrayEquals(new int[] { Global.scrWidth / 2 - 100, Global.scrHeight / 2 - 50 }, drawn);

		// NPC 0 supplies the speaker name the dialog frame puts before its text.
		Global.npcList = new Npc[] { new Npc("Ann", "") };
		movie.start();
		assertSame(movie, game.currSubSys);
		// Five steps play frames 0 to 4, which reach both the shock on frame 2 and the dialog on
		// frame 4.
		for (int i = 0; i < 5; i++) {
			movie.logic();
		}
		assertEquals(6, SimpleGame.shockRemain);
		assertEquals(2, SimpleGame.shockType);
		// The dialog opens the message box and holds the frame until it closes.
		assertTrue(Global.isTextBoxActive);
		// The message is the speaker name, a full-width colon, then the text.
		assertEquals("Ann：hello", Global.textMsg[0]);
		// This sixth step moves the frame only to 5 while the box is still open.
		movie.logic();
		assertEquals(5, movie.currFrame);
		Global.isTextBoxActive = false;
		// From frame 5, fifteen steps reach frame 20, the scene length, and playback is still
		// running. The next step is the one that stops it.
		for (int i = 0; i < 15; i++) {
			movie.logic();
		}
		assertTrue(movie.playing);
		movie.logic();
		assertFalse(movie.playing);
	}

	@Test
	public void aSceneThatFailsToReadClosesItsFile() throws Exception {
		HeadlessGdx.install();
		Sys.sceneRoot = tmp.newFolder("scene").getPath() + "/";
		File scene = new File(Sys.sceneRoot, "cut.scene");
		DataOutputStream out = new DataOutputStream(new FileOutputStream(scene));
		// The header is a length of 2 frames and no map; the stream ends before the layer count.
		out.writeShort(2);
		out.writeUTF(""); // ends before the layer count
		out.close();
		// The test declares Exception, so if read threw here the test would fail. read therefore
		// returns normally on the short file. isOpen then confirms its stream was closed anyway.
		new Movie(HeadlessFont.bare(SimpleGame.class)).read("cut");
		assertFalse(ParticleSystemDefTest.isOpen(scene));
	}

	@Test
	public void sceneOnItsOwnMapReturnsToTheGameRolesAndScript() throws Exception {
		HeadlessGdx.install();
		// The map scene and the roles need NPC sprites, written by BlankMapTest.
		BlankMapTest.writeNpcSprites(tmp.newFolder("sprite"));
		File maps = tmp.newFolder("map");
		BlankMapTest.writeMap(maps, "field", "Field");
		BlankMapTest.writeMap(maps, "stage", "Stage");
		Sys.mapRoot = maps.getPath() + "/";
		Sys.sceneRoot = tmp.newFolder("scene").getPath() + "/";
		DataOutputStream out = new DataOutputStream(new FileOutputStream(Sys.sceneRoot + "intro.scene"));
		out.writeShort(2);
		// Naming a map puts this scene on its own map, "stage", instead of the game's current one.
		out.writeUTF("stage");
		out.write(new byte[3]); // no layers, special frames or cameras
		out.close();
		// Trailer "intro", then DefConst after = 1, then End.
		String sc = ScInterPreterTest.write(tmp.getRoot(), "play", new Object[][] { line(51, s("intro")),
				line(0, s("after"), 1), line(52, s()) }, NONE, NONE, NONE);

		// NPC 0 is used for the hero and NPC 1 for the second role placed on the field map.
		Global.npcList = new Npc[] { new Npc("Hero", ""), new Npc("Ann", "") };
		SimpleGame game = new SimpleGame();
		MapManager mm = game.mm;
		game.currSubSys = mm;
		Role hero = new Role(0, null, mm.entity, mm.map);
		mm.heroes = new Role[] { hero };
		Global.walkHero = hero;
		mm.map.loadMap("field", 1, 1, false, false);
		mm.map.addRole(new Role(1, hero, mm.entity, mm.map));
		SimpleGame.loadingProgress = 100;

		// Registering the script runs it straight into the trailer command. The movie is current
		// and its stage map is loaded before the script gets anywhere else.
		ScInterPreter.regScript(ScInterPreter.LoadScript(sc, null, false));
		assertSame(game.movie, game.currSubSys);
		assertEquals("stage.map", game.movie.map.mapName);
		while (game.movie.playing) {
			game.movie.logic();
		}
		// When the trailer ends, the map manager is current again, the field map still holds its
		// two roles, and the hero is first in the list.
		assertSame(mm, game.currSubSys);
		assertEquals(2, mm.map.roleList.size);
		assertSame(hero, mm.map.roleList.start);
		// Running the parser resumes the script after the trailer, so the DefConst line takes
		// effect.
		game.parser.run();
		assertEquals(1, ScFuncLib.getConst("after").getValue());
	}
}
