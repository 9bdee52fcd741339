/*
 * Loads every definition table once and checks that the shipped data is consistent. It checks row
 * counts and that each level's wave rows are sorted with no gaps. It checks that each entrance
 * path moves one open tile at a time from entrance to target. It also checks that a cut-off map
 * file is closed after a failed read, and that Paths.find returns null when the target cannot be
 * reached.
 */
package com.ralrelio.epicdefense.def;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.brivavan.editor.particleeditor.data.ParticleSystemDefTest;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.ralrelio.epicdefense.Statics;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Reads the shipped definition files the way EpicDefenseGame's static block does. */
public class DefDataTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void load() {
		Gdx.files = new LwjglFiles();
		// the roots Global.setRootSuffix("epic/") gives, set directly so that a second call elsewhere
		// cannot double the suffix
		Sys.defRoot = "epic/def/";
		Sys.mapRoot = "epic/map/";
		TurretDef.load();
		Enemys.load();
		Level.load();
		LevelData.load();
		Global.loadBin();
	}

	@Test
	public void loadersReadEveryRow() {
		// There are 11 tower rows and 11 enemy rows, and none of them is null.
		assertEquals(11, TurretDef.datas.length);
		for (TurretDef.TowerBean t : TurretDef.datas) {
			assertNotNull(t);
		}
		assertEquals(11, Enemys.datas.length);
		assertNotNull(Enemys.datas[10]);
		// There is one level per LV_SUM, and one hp-percentage row per level.
		assertEquals(Statics.LV_SUM, Level.datas.length);
		assertEquals(LevelData.diffHpPercent.length, Level.datas.length);
		assertNotNull(Level.datas[Statics.LV_SUM - 1]);
		assertEquals(0, Global.itemList.length);
	}

	@Test
	public void everyWaveHasRows() {
		boolean ground = false, fly = false, boss = false;
		for (int lv = 0; lv < Level.datas.length; lv++) {
			int waves = Level.datas[lv].waves;
			assertTrue(waves >= 2);
			int wave = 0;
			for (LevelWaveBean r : LevelData.levels[lv]) {
				// sorted, with no wave left out
				assertTrue("level " + lv, r.wave == wave || r.wave == wave + 1);
				wave = r.wave;
				// path must be 0 to 3, one of the four entrances.
				assertTrue(r.sum > 0 && r.path >= 0 && r.path < 4);
				ground |= Enemys.datas[r.enemyId].walkType == 0;
				fly |= Enemys.datas[r.enemyId].walkType == 1;
				// A halo from 1 to 4 counts as a boss row.
				boss |= r.halo >= 1 && r.halo <= 4;
			}
			// The last row's wave equals waves, so wave numbers run from 1.
			assertEquals("level " + lv, waves, wave);
		}
		assertTrue(ground && fly && boss);
	}

	@Test
	public void pathsJoinBornToTargetOverOpenTiles() {
		for (int lv = 0; lv < Level.datas.length; lv++) {
			Level.LevelBean b = Level.datas[lv];
			byte[][] pass = Paths.readPass(b.mapName);
			for (int e = 0; e < 4; e++) {
				int[] p = Paths.getPaths(lv, e);
				// Tiles are packed as (y << 16) | x; for example y 2 and x 5 give 131077. They are
				// unpacked with >>> 16 and & 0xFFFF.
				assertEquals((b.bornY[e] << 16) | b.bornX[e], p[0]);
				assertEquals((b.targetY[e] << 16) | b.targetX[e], p[p.length - 1]);
				for (int i = 0; i < p.length; i++) {
					// A value of 0 in pass[y][x] marks an open tile.
					assertEquals("level " + lv, 0, pass[p[i] >>> 16][p[i] & 0xFFFF]);
					if (i > 0) {
						int step = Math.abs((p[i] >>> 16) - (p[i - 1] >>> 16))
								+ Math.abs((p[i] & 0xFFFF) - (p[i - 1] & 0xFFFF));
						// Consecutive tiles differ by exactly 1 in Manhattan distance, so there
						// are no diagonal moves or jumps.
						assertEquals(1, step);
					}
				}
			}
		}
	}

	@Test
	public void aMapWhosePassGridCannotBeReadIsClosed() throws IOException {
		File map = new File(tmp.getRoot(), "cut.map");
		Files.write(map.toPath(), new byte[] { 0 }); // ends after the image count
		// Pointing mapRoot at the temp folder makes readPass("cut") open cut.map; the finally
		// block restores the shipped root.
		Sys.mapRoot = tmp.getRoot().getPath() + "/";
		try {
			Paths.readPass("cut");
			fail();
		} catch (RuntimeException expected) {
			// After the failed read, the file must no longer be open.
			assertFalse(ParticleSystemDefTest.isOpen(map));
		} finally {
			Sys.mapRoot = "epic/map/";
		}
	}

	@Test
	public void findGivesNullWhenTheTargetIsWalledOff() {
		// The wall in the middle cell cuts the start off from the far cell, so find returns null.
		// In the second grid the open neighbour gives a path of 2 entries, which includes both the
		// start and the target.
		assertNull(Paths.find(new byte[][] { { 0, 1, 0 } }, 0, 0, 2, 0));
		assertEquals(2, Paths.find(new byte[][] { { 0, 0, 1 } }, 0, 0, 1, 0).length);
	}
}
