/*
 * Checks the shipped sprite .bin files under src/main/assets/epic/sprite against the names and
 * indexes the game code uses. One test scans source files for spriteRoot + "Name" and asserts that
 * each named file exists. The other parses files with read() and asserts minimum action, step,
 * frame and area counts. All paths are relative to the working directory, so the tests expect to
 * run from the module root.
 */
package com.ralrelio.epicdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.brivavan.engine.Sys;
import com.ralrelio.epicdefense.def.Enemys;
import com.ralrelio.epicdefense.def.TurretDef;

import org.junit.Test;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The level's placeholder sprites exist with the actions, frames and areas their classes index. */
public class SpriteDataTest {
	/** From a sprite .bin: [0] the area count of each frame, [1] the step count of each action. */
	private static int[][] read(String name) throws IOException {
		// The layout is a byte count of UTF strings, then a short count of nine-byte records, then
		// a short frame count.
		DataInputStream in = new DataInputStream(new FileInputStream("src/main/assets/epic/sprite/" + name + ".bin"));
		for (int i = in.readByte(); i > 0; i--)
			in.readUTF();
		in.skipBytes(in.readShort() * 9);
		int[] areas = new int[in.readShort()];
		for (int f = 0; f < areas.length; f++) {
			// Each frame has a short count of six-byte records, then a short area count followed
			// by nine bytes per area.
			in.skipBytes(in.readShort() * 6);
			areas[f] = in.readShort();
			in.skipBytes(areas[f] * 9);
		}
		// Next comes a short action count; each action is a byte, a short step count and four
		// bytes per step.
		int[] steps = new int[in.readShort()];
		for (int a = 0; a < steps.length; a++) {
			in.readByte();
			steps[a] = in.readShort();
			in.skipBytes(steps[a] * 4);
		}
		in.close();
		return new int[][] { areas, steps };
	}

	@Test
	public void everySpriteTheLevelClassesNameExists() throws IOException {
		// Matches spriteRoot, an optional closing parenthesis, a plus and a quoted word, and
		// captures the word as the sprite name.
		Pattern p = Pattern.compile("spriteRoot\\)?\\s*\\+\\s*\"(\\w+)\"");
		// The empty string is the game package itself, and ../tutorial is its sibling package.
		String[] dirs = { "bullet", "enemy", "tower", "", "../tutorial" };
		int found = 0;
		for (String d : dirs) {
			for (File f : new File("src/main/java/com/ralrelio/epicdefense/" + d).listFiles()) {
				// Because && binds before ||, the test skips non-Java files and files starting
				// with EpicDefense, except EpicDefenseMap.java.
				if (!f.getName().endsWith(".java") || f.getName().startsWith("EpicDefense") && !f.getName().equals("EpicDefenseMap.java"))
					continue;
				Matcher m = p.matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
				while (m.find()) {
					assertTrue(m.group(1), Files.exists(Paths.get("src/main/assets/epic/sprite/" + m.group(1) + ".bin")));
					found++;
				}
			}
		}
		// Guards against the pattern matching nothing, which would make the loop pass without
		// checking anything.
		assertTrue(found > 20);
	}

	@Test
	public void spritesHaveTheIndexesTheirClassesUse() throws IOException {
		Gdx.files = new LwjglFiles();
		Sys.defRoot = "epic/def/";
		TurretDef.load();
		Enemys.load();
		for (TurretDef.TowerBean t : TurretDef.datas) {
			int[][] s = read(t.anim);
			assertTrue(t.anim, s[1].length >= 2 && s[0][0] >= 1); // idle, firing; area 0 fires
		}
		for (Enemys.EnemysBean e : Enemys.datas)
			assertEquals(e.anim, 9, read(e.anim)[1].length); // walk 0-3, die 4-7, lifted 8
		// Turret_Stone needs at least 14 frames, and its frame 0 needs at least 4 areas.
		int[][] stone = read("Turret_Stone");
		assertTrue(stone[0].length >= 14 && stone[0][0] >= 4);
		int[][] bullet = read("Tower_Bullet");
		assertTrue(bullet[1].length >= 21 && bullet[0].length >= 80); // actions to 20, frame 79
		assertTrue(bullet[1][6] >= 12); // CloudBullet hurts on frame 11
		int[][] t01 = read("T01");
		assertTrue(t01[1][1] >= 17 && t01[1][7] >= 8); // nova on frame 16, ice piece AniId 4 on 7
		int[][] cloud = read("Tower_Cloud");
		assertTrue(cloud[1].length == 18 && cloud[1][8] >= 27); // AniId <= 8 hurts on AniId * 2 + 10
		String[] names = { "T00", "Pickable", "ice", "Tower_BulletFrost", "ArrowGo", "SHIELD", "Turret_Holy" };
		// These are paired with names by index, as minimum action counts.
		int[] actions = { 9, 5, 4, 3, 4, 2, 4 };
		for (int i = 0; i < names.length; i++)
			assertTrue(names[i], read(names[i])[1].length >= actions[i]);
		names = new String[] { "HP", "FW", "UI_Tut", "Line", "Line2" };
		// These are paired with names by index, as minimum frame counts.
		int[] frames = { 3, 4, 88, 2, 2 };
		for (int i = 0; i < names.length; i++)
			assertTrue(names[i], read(names[i])[0].length >= frames[i]);
	}
}
