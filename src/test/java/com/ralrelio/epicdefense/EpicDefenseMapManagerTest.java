/*
 * Runs a real EpicDefenseMapManager on level 0's shipped map and definition data, without loading
 * any images. setUp loads the definition tables and writes a blank sprite for every name the level
 * needs into a temp folder. It also sends Gdx external files to a temp home and builds a bare
 * main, game and cover. The main records submitted scores into submitted, and the cover records
 * unlocked achievements into unlocked. Each test builds a manager through level(), ticks update()
 * and checks lives, play state, money, towers, damage and the saved record. tearDown puts back the
 * sprite root, the notifications and the sound and vibration flags.
 */
package com.ralrelio.epicdefense;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.RoleList;
import com.brivavan.engine.notifier.HeadlessFont;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.bullet.GemMagicCloud;
import com.ralrelio.epicdefense.bullet.GemMagicIce;
import com.ralrelio.epicdefense.bullet.ParabolaBullet;
import com.ralrelio.epicdefense.def.Enemys;
import com.ralrelio.epicdefense.def.Level;
import com.ralrelio.epicdefense.def.LevelData;
import com.ralrelio.epicdefense.def.LevelWaveBean;
import com.ralrelio.epicdefense.def.Paths;
import com.ralrelio.epicdefense.def.TurretDef;
import com.ralrelio.epicdefense.enemy.ArrowGo;
import com.ralrelio.epicdefense.enemy.BaseEnemy;
import com.ralrelio.epicdefense.lan.EN;
import com.ralrelio.epicdefense.tower.BaseTurret;
import com.ralrelio.epicdefense.tower.FTW_Holy_Tower;
import com.ralrelio.epicdefense.tower.NDDD_Typhoon_Tower;
import com.ralrelio.epicdefense.tower.NDDW_IceSword_Tower;
import com.ralrelio.epicdefense.tower.NTTD_Cloud_Tower;
import com.ralrelio.epicdefense.tower.NTTT_Thunder_Tower;
import com.ralrelio.epicdefense.tower.NWWT_Frost_Tower;
import com.ralrelio.epicdefense.tower.Stone_Tower;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The level in play on level 0's shipped map and data, with image-less sprites. */
public class EpicDefenseMapManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Kept so that tearDown can restore the global sprite root, which setUp points at the temp
	 * folder.
	 */
	private final String spriteRoot = Sys.spriteRoot;
	/**
	 * Every id the cover's getAchieve receives, in call order; the tests only check membership.
	 */
	private final List<Integer> unlocked = new ArrayList<Integer>();
	/**
	 * A one-element array so the anonymous handler can store the last submitted score; it stays -1
	 * until submitScore runs.
	 */
	private final int[] submitted = { -1 };
	/**
	 * A bare game built in setUp, whose cover is replaced so that achievements are recorded.
	 */
	private EpicDefenseGame game;

	/** A manager whose map is the level's pass grid, without images. */
	static class Manager extends EpicDefenseMapManager {
		Manager(EpicDefenseGame game) {
			super(game);
		}

		/**
		 * Fills only the pass grid, so no map images are needed. The grid is read through the
		 * private Paths.readPass by reflection.
		 */
		protected void initMap() {
			try {
				map = HeadlessFont.bare(EpicDefenseMap.class);
				Method read = Paths.class.getDeclaredMethod("readPass", String.class);
				read.setAccessible(true);
				// The grid always comes from Level.datas[0], whatever level the manager is set to,
				// so level() always plays on level 0's map.
				map.pass = (byte[][]) read.invoke(null, Level.datas[0].mapName);
			} catch (Exception e) {
				// Any reflection failure aborts the test instead of leaving map half built.
				throw new RuntimeException(e);
			}
			map.mm = this;
			map.roleList = new RoleList(map);
			// The grid is indexed pass[y][x], so the row count is the vertical tile count and the
			// length of row 0 is the horizontal count.
			map.tileYSum = map.pass.length;
			map.tileXSum = map.pass[0].length;
			// 60-pixel tiles, which is why the tests put tile centres at tile * 60 + 30, for
			// example tile 3 at 210.
			PMap.tileWH = 60;
		}
	}

	/** An image-less sprite: frame 0 with four areas, 24 actions of 20 one-tick steps. */
	private void sprite(File dir, String name) throws IOException {
		// Writes the layout that SpriteDataTest.read parses. It starts with no strings, no
		// nine-byte header records and one frame.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, name + ".bin")));
		out.writeByte(0);
		out.writeShort(0);
		out.writeShort(1);
		// The frame has zero six-byte records, followed by an area count of 4.
		out.writeShort(0);
		out.writeShort(4);
		// Each area is one byte and four shorts, nine bytes in all; the first short grows by 10
		// from one area to the next.
		for (int i = 0; i < 4; i++) {
			out.writeByte(0);
			out.writeShort(i * 10);
			out.writeShort(0);
			out.writeShort(8);
			out.writeShort(8);
		}
		// There are 24 actions, each a byte, a step count of 20 and one int of 50 per step.
		out.writeShort(24);
		for (int a = 0; a < 24; a++) {
			out.writeByte(0);
			out.writeShort(20);
			for (int s = 0; s < 20; s++)
				out.writeInt(50);
		}
		out.close();
	}

	@Before
	public void setUp() throws Exception {
		// The headless Gdx must be in place before the loaders below read any assets.
		HeadlessGdx.install();
		// The roots are set directly instead of through a suffixing call, so repeated setUp runs
		// give the same paths.
		Sys.defRoot = "epic/def/";
		Sys.mapRoot = "epic/map/";
		// The definition tables must be loaded before the sprite loops below, which take their
		// sprite names from TurretDef.datas and Enemys.datas.
		TurretDef.load();
		Enemys.load();
		Level.load();
		LevelData.load();
		// saved records (Gdx external files) go to the temp folder
		final File home = tmp.newFolder("home");
		final Files files = new LwjglFiles();
		// The proxy forwards every Files call to LwjglFiles except external(path), which resolves
		// under the temp home. This keeps records that DataBase writes during a test out of the
		// real external folder.
		Gdx.files = (Files) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Files.class },
				(proxy, m, args) -> m.getName().equals("external")
						? files.absolute(new File(home, (String) args[0]).getPath()) : m.invoke(files, args));
		File sprites = tmp.newFolder("sprite");
		// The trailing slash is needed because sprite paths are built by appending a name to
		// spriteRoot.
		Sys.spriteRoot = sprites.getAbsolutePath() + "/";
		for (TurretDef.TowerBean t : TurretDef.datas)
			sprite(sprites, t.anim);
		for (Enemys.EnemysBean e : Enemys.datas)
			sprite(sprites, e.anim);
		// Sprites that bullets, effects, pickables and arrows load by a fixed name, not through a
		// definition row.
		for (String name : new String[] { "HP", "crit", "Tower_Bullet", "T00", "T01", "Pickable", "ice", "Tower_Cloud",
				"SHIELD", "Tower_BulletFrost", "ArrowGo" })
			sprite(sprites, name);
		EN.init();
		EpicDefenseMain main = HeadlessFont.bare(EpicDefenseMain.class);
		// Only submitScore is overridden, and it records the score so the win and loss tests can
		// check what was submitted.
		main.handler = new IEpicDefenseHandlerAdapter() {
			public void submitScore(int score, int mode) {
				submitted[0] = score;
			}
		};
		// Code that reaches the main through the static instance gets this bare object.
		EpicDefenseMain.instance = main;
		StageApplicationAdapter sa = new StageApplicationAdapter() {
			public void initGameSettings() {
			}

			public void render(Graphics g) {
			}
		};
		sa.camera = new OrthographicCamera();
		// Centres the camera on half the screen width and height.
		sa.camera.position.set(Global.halfScrW, Global.halfScrH, 0);
		game = HeadlessFont.bare(EpicDefenseGame.class);
		// The cover is built with null, and getAchieve is overridden to record ids instead of
		// doing its own handling.
		game.cover = new EpicDefenseCover(null) {
			public void getAchieve(int id) {
				unlocked.add(id);
			}
		};
		// the cover turns sound on; no tracks or sounds are registered
		Global.enableSound = false;
		// Vibration is turned off along with sound, and both flags are set back to true in
		// tearDown.
		Statics.enableVirate = false;
		// Empty resource name tables, so no music or sound lookup has anything to load.
		MusicPlayer.musicResStr = new String[0];
		SoundPlayer.sndResStr = new String[0];
		// These static collections live across tests, so they are emptied to keep effects and
		// pickables from an earlier test from showing up in this one.
		EpicDefenseMapManager.anims.clear();
		EpicDefenseMapManager.pickable.clear();
		EpicDefenseMapManager.pickableHUD.clear();
	}

	@After
	public void tearDown() {
		Sys.spriteRoot = spriteRoot;
		// Notifications queued during the test would otherwise carry over to the next one.
		Global.notify.clear();
		Global.enableSound = true;
		Statics.enableVirate = true;
	}

	/**
	 * initGrid runs before startLevelState, the same order the save test uses before loadLevel.
	 * The map is level 0's, as set by Manager.initMap.
	 */
	private Manager level(int diff, int mode) {
		Manager mm = new Manager(game);
		mm.diff = diff;
		mm.mode = mode;
		mm.initGrid();
		mm.startLevelState();
		return mm;
	}

	/**
	 * One update per tick, so a delay of n ticks needs n calls.
	 */
	private static void run(EpicDefenseMapManager mm, int ticks) {
		for (int i = 0; i < ticks; i++)
			mm.update();
	}

	@Test
	public void waveSpawnsOnItsDelaysAndFlyersFlyToTheirTarget() {
		Manager mm = level(0, 0);
		EnemyHandler h = mm.handler;
		// firstRequest fills delays and hp for the first wave.
		h.firstRequest();
		int[] delays = h.delays.clone();
		// The hp percentage for level 0 at difficulty 0.
		float pct = LevelData.diffHpPercent[0][0];
		int tol = 0;
		// The compound assignment truncates the running total to int after each slot. The expected
		// average is that total divided by the slot count, using integer division.
		for (float hp : h.hp)
			tol += hp * pct / 100;
		assertEquals(tol / h.hp.length, h.waveHpAveValue);
		// 90 ticks before the wave, then slot i on its delay's tick
		run(mm, 90);
		mm.collectEnemies();
		// After 90 ticks no enemy has spawned yet.
		assertEquals(0, mm.enemyData.length);
		int last = 0;
		// Once the largest delay has passed after the 90 ticks, every slot has spawned.
		for (int d : delays)
			last = Math.max(last, d);
		run(mm, last);
		mm.collectEnemies();
		assertEquals(delays.length, mm.enemyData.length);
		// nextReady is set once the whole wave is out.
		assertTrue(mm.nextReady);
		BaseEnemy flyer = null;
		// If there are several flyers, the last one in enemyData is kept.
		for (BaseEnemy e : mm.enemyData)
			if (e.bean.walkType == BaseEnemy.WALK_SKY)
				flyer = e;
		Level.LevelBean b = Level.datas[0];
		// A flyer's target is the centre of entrance 0's target tile, tile * 60 + 30.
		assertEquals(b.targetX[0] * 60 + 30, flyer.targetX);
		assertEquals(b.targetY[0] * 60 + 30, flyer.targetY);
		// Difficulty 0 starts with 99 lives.
		assertEquals(99, mm.life);
		int ticks = 0;
		// The loop is capped at 2000 ticks, so the test fails instead of hanging if no enemy ever
		// gets through.
		while (mm.life == 99 && ticks < 2000) {
			mm.update();
			ticks++;
		}
		// the bat is the first through, once it has crossed the map
		assertEquals(98, mm.life);
		assertTrue(ticks > 500);
		assertFalse(flyer.isVisible());
	}

	@Test
	public void wavesEndAtTheLastAndClearingItWinsTheLevel() {
		Manager mm = level(1, 0);
		EnemyHandler h = mm.handler;
		h.firstRequest();
		// Ten more requests go past the level's wave count, but wave stops at waves - 1.
		for (int i = 0; i < 10; i++)
			h.CallRequst();
		assertEquals(Level.datas[0].waves - 1, h.wave);
		mm.score = 500;
		// With the last wave running and no enemies alive, the next update ends the level as a
		// win.
		h.alive = 0;
		mm.update();
		assertEquals(EpicDefenseMapManager.STATE_RESULT, mm.playState);
		assertTrue(mm.win);
		assertEquals(5, mm.stars);
		assertEquals(5, game.cover.stars[0]);
		assertEquals(500, submitted[0]);
		// Achievements 8, 10 and 28 must all be among those unlocked.
		assertTrue(unlocked.contains(8) && unlocked.contains(10) && unlocked.contains(28));

		// the next wave's count reads the level's own rows
		h = new EnemyHandler(mm, 20, 0);
		// The rows summed are those numbered h.wave + 2, so wave 8 reads the rows of wave 10.
		h.wave = 8;
		int sum = 0;
		for (LevelWaveBean r : LevelData.levels[20])
			sum += r.wave == 10 ? r.sum : 0;
		assertTrue(sum > 0);
		assertEquals(sum, h.getNextEnemySum());
		// the last wave is a next wave too
		h.wave = Level.datas[20].waves - 2;
		sum = 0;
		for (LevelWaveBean r : LevelData.levels[20])
			sum += r.wave == Level.datas[20].waves ? r.sum : 0;
		assertEquals(sum, h.getNextEnemySum());
	}

	/**
	 * The timeout makes a stone-dropping loop that never ends fail the test instead of hanging.
	 */
	@Test(timeout = 20000)
	public void stonesStopDroppingOnceTheStockIsUsedUp() throws Exception {
		Manager mm = level(0, 0);
		// stoneRemain is private, so it is set through reflection to a stock of one stone of the
		// middle kind.
		Field stock = EnemyHandler.class.getDeclaredField("stoneRemain");
		stock.setAccessible(true);
		stock.set(mm.handler, new int[] { 0, 1, 0 });
		// the first wave's two ground groups ask for a stone each; one water stone is left
		mm.handler.firstRequest();
		List<Integer> dropped = new ArrayList<Integer>();
		// Each slot's stone array holds the kinds dropped; a nonzero entry means a stone. Only one
		// entry is expected although two groups ask for one.
		for (int[] s : mm.handler.stone)
			for (int k : s)
				if (k != 0)
					dropped.add(k);
		assertEquals("[2]", dropped.toString());
	}

	@Test
	public void entranceArrowsTrailFromTheirEntrance() {
		Manager mm = level(0, 0);
		Level.LevelBean b = Level.datas[0];
		// An arrow placed on the centre of entrance 0, walking path 0 of level 0.
		ArrowGo arrow = new ArrowGo(mm.entity, mm.map);
		arrow.setLocation(b.bornX[0] * 60 + 30, b.bornY[0] * 60 + 30);
		arrow.setPath(Paths.getPaths(0, 0));
		for (int i = 0; i < 4; i++)
			arrow.move(mm.map);
		// the ghosts not yet walked wait on the entrance, not on the map's corner
		assertEquals(b.bornX[0] * 60 + 30, arrow.lastX[0], 0);
		assertEquals(b.bornY[0] * 60 + 30, arrow.lastY[0], 0);
		// After four moves at least one trail entry has left the entrance, so the trail is not all
		// in one place.
		assertTrue(arrow.lastX[19] != arrow.lastX[0] || arrow.lastY[19] != arrow.lastY[0]);
	}

	@Test
	public void noLivesLeftLosesTheLevel() {
		// Difficulty 2 starts with 5 lives.
		Manager mm = level(2, 0);
		assertEquals(5, mm.life);
		mm.score = 120;
		// Losing 3 of 5 lives leaves 2, and the level keeps playing.
		mm.subLife(3, 0);
		assertEquals(EpicDefenseMapManager.STATE_PLAY, mm.playState);
		// Losing 10 more clamps life at 0 instead of going negative, and the level ends lost with
		// 0 stars. The score is still submitted.
		mm.subLife(10, 9);
		assertEquals(0, mm.life);
		assertEquals(EpicDefenseMapManager.STATE_RESULT, mm.playState);
		assertFalse(mm.win);
		assertEquals(0, mm.stars);
		assertEquals(120, submitted[0]);
	}

	@Test
	public void towersStayOffTheRoadAndThreeStonesMergeThem() {
		Manager mm = level(0, 0);
		mm.handler.firstRequest();
		// level 0's single road: a tower on it cuts the entrances off
		assertFalse(mm.canBuild(5, 2));
		assertTrue(mm.canBuild(5, 3));
		Stone_Tower t = mm.buildStoneTower(5, 3);
		// Building a stone tower costs 100 money.
		assertEquals(Level.datas[0].money - 100, mm.money);
		assertFalse(mm.canBuild(5, 3));
		// wind, wind and water (buttons 2, 2, 1) make the ice sword tower
		mm.stoneSum = new int[] { 2, 1, 0 };
		mm.addStone(t, 2);
		mm.addStone(t, 2);
		// After two wind stones, getFinishTowerKind(1) already reports kind 2.
		assertEquals(2, t.getFinishTowerKind(1));
		mm.addStone(t, 1);
		assertTrue(mm.towerAt(5, 3) instanceof NDDW_IceSword_Tower);
		assertArrayEquals(new int[3], mm.stoneSum);
		assertTrue(unlocked.contains(13));

		// thunder, water, wind make a holy tower whose first stone's buff reaches the towers around
		NTTT_Thunder_Tower thunder = new NTTT_Thunder_Tower(Stone_Tower.TTTThunder, mm.entity, mm.map);
		mm.addTower(thunder, 6, 4, false, false);
		Stone_Tower s = mm.buildStoneTower(6, 3);
		mm.stoneSum = new int[] { 1, 1, 1 };
		mm.addStone(s, 0);
		mm.addStone(s, 1);
		mm.addStone(s, 2);
		FTW_Holy_Tower holy = (FTW_Holy_Tower) mm.towerAt(6, 3);
		// Button 0 as the first stone gives buff id 1, which sets the neighbour's HolyBuf[0].
		assertEquals(1, holy.HolyBufId);
		assertArrayEquals(new int[] { 1, 0, 0 }, thunder.HolyBuf);
		// setHolyBuf with id n clears the old slot and sets HolyBuf[n - 1]; id 3 moves the buff to
		// index 2.
		mm.setHolyBuf(holy, 3);
		assertArrayEquals(new int[] { 0, 0, 1 }, thunder.HolyBuf);
		BaseTurret later = new NTTT_Thunder_Tower(Stone_Tower.TTTThunder, mm.entity, mm.map);
		// A tower added after the holy tower still gets its current buff.
		mm.addTower(later, 7, 4, false, false);
		assertEquals(1, later.HolyBuf[2]);
		int money = mm.money;
		mm.sellTower(holy, true);
		assertNull(mm.towerAt(6, 3));
		// Selling with the flag set returns half of the holy tower's build money and clears the
		// buffs it gave.
		assertEquals(money + TurretDef.datas[Stone_Tower.HOLY].buildMoney / 2, mm.money);
		assertArrayEquals(new int[3], thunder.HolyBuf);
	}

	@Test
	public void damageFollowsHalosShieldsAndSlows() {
		Manager mm = level(0, 0);
		int shield = Enemys.datas[1].shield;
		// The shared definition row is changed only while this enemy is built, then restored so
		// other tests see the shipped value.
		Enemys.datas[1].shield = 40;
		BaseEnemy e = new BaseEnemy(1, mm.entity, mm.map);
		Enemys.datas[1].shield = shield;
		e.initHp(100);
		assertEquals(40, e.shield, 0);
		e.halo = BaseEnemy.HALO_ICE;
		// its own halo halves a hit; the shield takes half of what reaches it
		e.hurt(40, false, BaseEnemy.HALO_ICE, 0);
		assertEquals(30, e.shield, 0);
		assertEquals(100, e.hp, 0);
		// what the shield cannot hold falls on hp twice over
		e.hurt(80, false, BaseEnemy.HALO_WIND, 0);
		assertEquals(80, e.hp, 0);
		e.addBuffSpeed(0.5f, 30, BaseEnemy.HALO_THUNDER);
		e.addBuffSpeed(0.7f, 30, BaseEnemy.HALO_THUNDER);
		e.addBuffSpeed(0.1f, 30, BaseEnemy.HALO_ICE);
		// With the three slows applied, the expected speed is half of the base speed.
		assertEquals(e.bean.speed * 0.5f, e.getSpeed(), 1e-5);
		// the last part of a step is walked too
		e.speedBuffEffect = 1;
		e.moveX = 1;
		assertEquals(e.x + 1, e.getLocationNextStep(1)[0], 1e-5);
	}

	@Test
	public void shellsAndSpellsHitOnceOnTheirFrame() {
		Manager mm = level(0, 0);
		BaseEnemy e = new BaseEnemy(1, mm.entity, mm.map);
		e.initHp(1000);
		e.setLocation(300, 300);
		mm.map.addRole(e);
		mm.collectEnemies();
		// A shell from (100, 300) to the enemy at (300, 300) for 10 damage. Sixty ticks are enough
		// for it to land, and it hits only once: 1000 becomes 990.
		ParabolaBullet shell = ParabolaBullet.newObject(0, mm.map, 100, 300, 300, 300, 50, 10, 0, 0);
		for (int i = 0; i < 60; i++)
			shell.logic();
		assertEquals(990, e.hp, 0);
		// the ice piece of step 4 hurts on its frame 7 (the 9th tick), the cloud of action 2 on
		// its frame 14
		GemMagicIce ice = GemMagicIce.newObject(mm.map, 45, 300, 300, 0, 10, 4);
		// Eight ticks pass with no damage, and the ninth call deals 10.
		for (int i = 0; i < 8; i++)
			ice.logic();
		assertEquals(990, e.hp, 0);
		ice.logic();
		assertEquals(980, e.hp, 0);
		e.speedBuffEffect = 1;
		GemMagicCloud cloud = GemMagicCloud.newObject(mm.map, 45, 300, 300, 0, 10, 2);
		// Fifteen ticks pass with no damage, and the sixteenth deals 10.
		for (int i = 0; i < 15; i++)
			cloud.logic();
		assertEquals(980, e.hp, 0);
		cloud.logic();
		assertEquals(970, e.hp, 0);
	}

	@Test
	public void towersReadShopLevelNAtIndexNMinusOneAndKeepTheirOwnLevel() {
		Manager mm = level(0, 0);
		EpicDefenseCover c = EpicDefenseCover.instance;
		// Shop level 1 is read from index 0 and level 2 from index 1.
		c.shopItemLevel[EpicDefenseCover.TTTTHUNDER_ATT] = 1;
		c.shopItemLevel[EpicDefenseCover.TTDCLOUD_RANGE] = 2;
		assertEquals(c.shopItemData[EpicDefenseCover.TTTTHUNDER_ATT][0],
				new NTTT_Thunder_Tower(Stone_Tower.TTTThunder, mm.entity, mm.map).powerAdd);
		assertEquals(c.shopItemData[EpicDefenseCover.TTDCLOUD_RANGE][1],
				new NTTD_Cloud_Tower(Stone_Tower.TTDCloud, mm.entity, mm.map).rangeAdd);
		c.shopItemLevel[EpicDefenseCover.DDDTYPHOON_RANGE] = 2;
		c.shopItemLevel[EpicDefenseCover.WWTFROST_RANGE] = 1;
		c.shopItemLevel[EpicDefenseCover.HOLY_RANGE] = 1;
		// These three towers keep level 0 even when their shop items have levels.
		assertEquals(0, new NDDD_Typhoon_Tower(Stone_Tower.DDDTyphoon, mm.entity, mm.map).level);
		assertEquals(0, new NWWT_Frost_Tower(Stone_Tower.WWTFrost, mm.entity, mm.map).level);
		assertEquals(0, new FTW_Holy_Tower(Stone_Tower.HOLY, mm.entity, mm.map).level);
	}

	@Test
	public void theLevelSavedAtANewWaveReadsBack() throws IOException {
		Manager mm = level(1, 0);
		EnemyHandler h = mm.handler;
		h.firstRequest();
		// 300 ticks put the first wave's enemies on the map, so the save holds moving enemies.
		run(mm, 300);
		Stone_Tower t = mm.buildStoneTower(5, 3);
		mm.stoneSum = new int[] { 0, 0, 1 };
		mm.addStone(t, 0);
		FTW_Holy_Tower holy = new FTW_Holy_Tower(Stone_Tower.HOLY, mm.entity, mm.map);
		mm.addTower(holy, 8, 3, false, false);
		mm.setHolyBuf(holy, 2);
		// These values are set after building, so the check shows they come from the record and
		// not from defaults.
		mm.stoneSum = new int[] { 1, 2, 3 };
		mm.score = 77;
		mm.life = 50;
		mm.tttKill = 9;
		// the next wave's request stores the level
		h.CallRequst();
		assertTrue(EpicDefenseMapManager.hasTemplate());

		// The record starts with level, difficulty and mode as shorts, in that order. The grid and
		// level state must be set up from them before loadLevel reads the rest.
		DataInputStream in = new DataBase(EpicDefenseMain.REC_PATH, Statics.levelRecNameTemp).getDataInputStream();
		Manager back = new Manager(game);
		back.level = in.readShort();
		back.diff = in.readShort();
		back.mode = in.readShort();
		assertEquals(1, back.diff);
		back.initGrid();
		back.startLevelState();
		back.loadLevel(in);
		assertEquals(50, back.life);
		assertEquals(77, back.score);
		assertEquals(9, back.tttKill);
		assertArrayEquals(new int[] { 1, 2, 3 }, back.stoneSum);
		// One request after the first gives wave 1.
		assertEquals(1, back.handler.wave);
		assertEquals(h.alive, back.handler.alive);
		assertEquals(Stone_Tower.STONE_THUNDER, ((Stone_Tower) back.towerAt(5, 3)).getStone()[0]);
		assertEquals(2, ((FTW_Holy_Tower) back.towerAt(8, 3)).HolyBufId);
		mm.collectEnemies();
		assertEquals(mm.enemyData.length, back.enemyData.length);
		// The enemies come back in the same order, with the same id, x and hp.
		for (int i = 0; i < mm.enemyData.length; i++) {
			assertEquals(mm.enemyData[i].enemyId, back.enemyData[i].enemyId);
			assertEquals(mm.enemyData[i].x, back.enemyData[i].x, 0);
			assertEquals(mm.enemyData[i].hp, back.enemyData[i].hp, 0);
		}
		// the new wave has not come yet, so its successor's flags wait
		assertFalse(back.nextReady);
	}
}
