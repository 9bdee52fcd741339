/*
 * Tests EpicDefenseCover's shop, level start, continue, score table, achievements, saved progress,
 * reset and timed reward. setUp sends Gdx external files into the temporary folder, so every test
 * starts with no saved records. It also installs a bare EpicDefenseMain whose handler records shop
 * dialogs and achievements. Many tests build a second cover, because a new cover reading back a
 * change shows the change was saved. game() builds a game whose sub-system switches are only
 * recorded, so starting a level runs nothing.
 */
package com.ralrelio.epicdefense;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.Sys;
import com.brivavan.engine.notifier.HeadlessFont;
import com.brivavan.engine.storage.DataBase;
import com.ralrelio.epicdefense.lan.EN;
import com.ralrelio.epicdefense.lan.Lan;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EpicDefenseCoverTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Records what the cover asks of the platform. */
	static class Recorder extends IEpicDefenseHandlerAdapter {
		/**
		 * Holds the last shop dialog text; it stays null until the cover offers the shop.
		 */
		String shopDialog;
		List<Integer> achievements = new ArrayList<Integer>();

		public void showEnterShopDialog(String text) {
			shopDialog = text;
		}

		public void achievement(int id) {
			achievements.add(id);
		}
	}

	/** A game that only records which sub system it is made to run. */
	static class RecordingGame extends EpicDefenseGame {
		SubSys current;

		/**
		 * Only remembers the target sub system; no switch happens.
		 */
		public void setCurrSys(SubSys sys, int changeType, boolean freeLast, boolean initCurr, boolean dialog) {
			current = sys;
		}
	}

	Recorder handler = new Recorder();

	@Before
	public void setUp() throws Exception {
		HeadlessGdx.install();
		// The saved records (Gdx external files) go to the temp folder.
		final File home = tmp.getRoot();
		final Files files = new LwjglFiles();
		// Every Files call is passed to a desktop LwjglFiles except external, which is resolved as
		// an absolute path under the temporary folder. Saves and loads therefore stay in a folder
		// that is fresh for each test.
		Gdx.files = (Files) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Files.class },
				(proxy, m, args) -> m.getName().equals("external")
						? files.absolute(new File(home, (String) args[0]).getPath()) : m.invoke(files, args));
		EN.init();
		EpicDefenseMain main = HeadlessFont.bare(EpicDefenseMain.class);
		main.handler = handler;
		EpicDefenseMain.instance = main;
		// no tracks or sounds registered: the players find nothing to play
		MusicPlayer.musicResStr = new String[0];
		SoundPlayer.sndResStr = new String[0];
		// Notices start empty so that counts of new notices are exact.
		Global.notify.clear();
	}

	@After
	public void tearDown() {
		Global.notify.clear();
		// startLevel and continueLevel show the loading screen and reset its progress, so both are
		// put back here for later tests.
		SimpleGame.loadingProgress = SimpleGame.loadingMax;
		SimpleGame.loadingStop = 0;
		SimpleGame.showLoading = false;
	}

	@Test
	public void buyingRaisesTheItemForItsPriceAndWithoutGoldOffersTheShop() {
		EpicDefenseCover cover = new EpicDefenseCover(null);
		cover.gold = 900;
		// Two purchases take all 900 gold and raise the item two levels.
		assertTrue(cover.buyItem(EpicDefenseCover.HOLY_RANGE));
		assertTrue(cover.buyItem(EpicDefenseCover.HOLY_RANGE));
		assertEquals(2, cover.shopItemLevel[EpicDefenseCover.HOLY_RANGE]);
		assertEquals(0, cover.gold);
		assertNull(handler.shopDialog);

		// With no gold left, the purchase fails, the level stays at 2, and the handler is asked to
		// show the shop with the no-gold text.
		assertFalse(cover.buyItem(EpicDefenseCover.HOLY_RANGE));
		assertEquals(2, cover.shopItemLevel[EpicDefenseCover.HOLY_RANGE]);
		assertEquals(Lan.noGold, handler.shopDialog);
		// the purchases were saved
		assertEquals(2, new EpicDefenseCover(null).shopItemLevel[EpicDefenseCover.HOLY_RANGE]);
	}

	@Test
	public void anItemAtTheTopLevelIsNotSold() {
		EpicDefenseCover cover = new EpicDefenseCover(null);
		cover.gold = 100000;
		// At the top level the purchase is refused without charging anything or offering the shop.
		cover.shopItemLevel[EpicDefenseCover.WWWNOVE_RANGE] = EpicDefenseCover.SHOP_MAX_LEVEL;
		assertFalse(cover.buyItem(EpicDefenseCover.WWWNOVE_RANGE));
		assertEquals(100000, cover.gold);
		assertNull(handler.shopDialog);
	}

	/**
	 * Points defRoot at epic/def/ only while the game class is first built, then restores it. The
	 * game gets a bare map manager that points back to it.
	 */
	private static RecordingGame game() throws Exception {
		// EpicDefenseGame's static block reads the definitions under the game's roots
		String defRoot = Sys.defRoot;
		Sys.defRoot = "epic/def/";
		RecordingGame game = HeadlessFont.bare(RecordingGame.class);
		Sys.defRoot = defRoot;
		game.mm = HeadlessFont.bare(EpicDefenseMapManager.class);
		game.mm.game = game;
		return game;
	}

	@Test
	public void onlyAnOpenLevelStartsWithItsDifficultyAndModeBehindTheLoadingScreen() throws Exception {
		RecordingGame game = game();
		EpicDefenseCover cover = new EpicDefenseCover(game);
		cover.levelOpen[3] = false;

		// The arguments are level, difficulty and mode. A closed level returns false and switches
		// nothing.
		assertFalse(cover.startLevel(3, 1, 0));
		assertNull(game.current);

		assertTrue(cover.startLevel(2, 2, 1));
		assertEquals(2, game.mm.level);
		assertEquals(2, game.mm.diff);
		assertEquals(1, game.mm.mode);
		assertSame(game.mm, game.current);
		// A started level shows the loading screen from 0, with 100 as the stop.
		assertTrue(SimpleGame.showLoading);
		assertEquals(0, SimpleGame.loadingProgress);
		assertEquals(100, SimpleGame.loadingStop);
	}

	@Test
	public void continueStartsTheSavedLevelOnlyWhenOneExists() throws Exception {
		RecordingGame game = game();
		EpicDefenseCover cover = new EpicDefenseCover(game);
		// A fresh folder holds no temporary level record, so there is nothing to continue.
		assertFalse(cover.continueLevel());
		assertNull(game.current);

		// Any saved temporary record, here a single short, is enough for continue to start the map
		// manager in its load-temp state.
		DataBase db = new DataBase(EpicDefenseMain.REC_PATH, Statics.levelRecNameTemp);
		db.putShort(4);
		db.storeRec();
		assertTrue(cover.continueLevel());
		assertTrue(game.mm.loadTemp);
		assertSame(game.mm, game.current);
		assertTrue(SimpleGame.showLoading);
	}

	@Test
	public void scoresAreKeptBestFirstAndTheWorstFallsOff() {
		EpicDefenseCover cover = new EpicDefenseCover(null);
		// The arguments are name, score, difficulty, wave and level. Entries are sorted best first
		// with all their columns kept together.
		cover.putScore("b", 300, 1, 5, 2);
		cover.putScore("a", 500, 2, 9, 4);
		cover.putScore("c", 100, 0, 3, 0);
		assertEquals(3, cover.scoreCount);
		assertEquals("a", cover.scoreName[0]);
		assertEquals(2, cover.scoreDiff[0]);
		assertEquals(9, cover.scoreWave[0]);
		assertEquals(4, cover.scoreLevel[0]);
		assertArrayEquals(new int[] { 500, 300, 100 }, Arrays.copyOf(cover.scores, 3));

		// Seven scores of 200 fill the table. The 100 and the 50 rank below every 200, so they
		// fall off, the last kept score is a 200, and the 900 leads.
		for (int i = 0; i < 7; i++) {
			cover.putScore("x", 200, 0, 1, 0);
		}
		cover.putScore("low", 50, 0, 1, 0);
		cover.putScore("top", 900, 0, 1, 0);
		assertEquals(EpicDefenseCover.SCORE_SUM, cover.scoreCount);
		assertEquals("top", cover.scoreName[0]);
		assertEquals(200, cover.scores[EpicDefenseCover.SCORE_SUM - 1]);
	}

	@Test
	public void anAchievementUnlocksOnceWithANoticeAndTellsTheHandler() {
		EpicDefenseCover cover = new EpicDefenseCover(null);
		Global.notify.clear();
		cover.getAchieve(31);
		// The second call does nothing, so the handler and the notices each see the achievement
		// only once.
		cover.getAchieve(31);
		assertTrue(cover.achieved[31]);
		assertEquals(1, handler.achievements.size());
		assertEquals(31, (int) handler.achievements.get(0));
		assertEquals(1, Global.notify.size());
		assertTrue(new EpicDefenseCover(null).achieved[31]);
	}

	@Test
	public void aHundredKillsByATowerKindUnlockItsAchievementOnce() throws Exception {
		RecordingGame game = game();
		game.cover = new EpicDefenseCover(game);
		for (int i = 0; i < EpicDefenseMapManager.KILL_AWARD + 5; i++) {
			game.mm.TTTKillAnEnemy();
			// The achievement may come no earlier than KILL_AWARD kills. The five extra kills must
			// not repeat it.
			if (i < EpicDefenseMapManager.KILL_AWARD - 1) {
				assertTrue(handler.achievements.isEmpty());
			}
		}
		assertEquals(Arrays.asList(34), handler.achievements);
		// the last achievement reads back from the saved progress
		assertTrue(new EpicDefenseCover(null).achieved[34]);
	}

	@Test
	public void savedProgressComesBackAtStart() {
		EpicDefenseCover cover = new EpicDefenseCover(null);
		cover.gold = 1234;
		cover.shopItemLevel[EpicDefenseCover.TTWLIGHT_SWIM] = 3;
		cover.levelOpen[5] = false;
		cover.stars[2] = 4;
		cover.achieved[7] = true;
		// The sound and vibrate flags are saved along with the progress.
		Global.enableSound = false;
		Statics.enableVirate = false;
		cover.saveShopRMS();
		// putScore saves as well, which is why the score comes back below.
		cover.putScore("me", 777, 1, 12, 2);

		// The flags are flipped before loading, so false afterwards can only come from the saved
		// record.
		Global.enableSound = true;
		Statics.enableVirate = true;
		EpicDefenseCover loaded = new EpicDefenseCover(null);
		assertEquals(1234, loaded.gold);
		assertEquals(3, loaded.shopItemLevel[EpicDefenseCover.TTWLIGHT_SWIM]);
		assertFalse(loaded.levelOpen[5]);
		assertTrue(loaded.levelOpen[4]);
		assertEquals(4, loaded.stars[2]);
		assertEquals(1, loaded.scoreCount);
		assertEquals("me", loaded.scoreName[0]);
		assertEquals(777, loaded.scores[0]);
		assertEquals(12, loaded.scoreWave[0]);
		assertTrue(loaded.achieved[7]);
		assertFalse(Global.enableSound);
		assertFalse(Statics.enableVirate);
		// These globals are shared with other tests, so they are set back on.
		Global.enableSound = true;
		Statics.enableVirate = true;
	}

	@Test
	public void resetGivesANewPlayersProgress() {
		EpicDefenseCover cover = new EpicDefenseCover(null);
		cover.gold = 50;
		cover.shopItemLevel[0] = 2;
		cover.levelOpen[1] = false;
		cover.stars[1] = 3;
		cover.putScore("me", 10, 0, 1, 0);
		cover.achieved[0] = true;
		Global.enableSound = false;

		cover.resetDatas();
		assertEquals(0, cover.gold);
		assertEquals(0, cover.shopItemLevel[0]);
		for (int i = 0; i < Statics.LV_SUM; i++) {
			// After a reset only the first OPEN_LV levels are open, and every level has 0 stars.
			assertEquals(i < Statics.OPEN_LV, cover.levelOpen[i]);
			assertEquals(0, cover.stars[i]);
		}
		assertEquals(0, cover.scoreCount);
		assertFalse(cover.achieved[0]);
		assertTrue(Global.enableSound);
	}

	@Test
	public void theTimedRewardComesOncePerPeriod() {
		// a new player gets it at start
		EpicDefenseCover cover = new EpicDefenseCover(null);
		// A new player's first cover pays the reward once, with one notice. A check straight
		// afterwards gives nothing more.
		assertEquals(EpicDefenseCover.REWARD_GOLD, cover.gold);
		assertEquals(1, Global.notify.size());
		cover.checkTimereWard();
		assertEquals(EpicDefenseCover.REWARD_GOLD, cover.gold);

		// Moving the last reward time back by one period makes the reward due again.
		cover.rewardTime -= EpicDefenseCover.REWARD_PERIOD;
		cover.checkTimereWard();
		assertEquals(2 * EpicDefenseCover.REWARD_GOLD, cover.gold);
		// The doubled gold was saved, so a new cover reads it back.
		assertEquals(2 * EpicDefenseCover.REWARD_GOLD, new EpicDefenseCover(null).gold);
	}
}
