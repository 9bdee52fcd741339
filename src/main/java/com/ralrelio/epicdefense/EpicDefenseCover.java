package com.ralrelio.epicdefense;

import com.badlogic.gdx.Input;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Frame;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.cover.CoverManager;
import com.brivavan.engine.notifier.Notify;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.AniFont;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Font;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.def.Level;
import com.ralrelio.epicdefense.lan.Lan;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The cover: title, main menu, level select, upgrade shop, buy points, high scores, achievements
 * and options, drawn on the HUD and driven by touch, and the player's saved progress. The
 * constructor and the state and save methods load no textures, so they may run before GL exists or
 * on another thread; the sprites are loaded by init and the first frames.
 */
public class EpicDefenseCover extends CoverManager {
	public static EpicDefenseCover instance;

	public static final int STATE_TITLE = 0;
	public static final int STATE_MENU = 1;
	public static final int STATE_LEVEL = 2;
	public static final int STATE_SHOP = 3;
	public static final int STATE_SCORE = 4;
	public static final int STATE_ACHIEVE = 5;
	public static final int STATE_OPTION = 6;
	/** The chosen level's difficulty and mode. */
	public static final int STATE_START = 7;
	public static final int STATE_BUY = 10;
	/** The states the main menu's buttons open, in Lan.menu's order. */
	private static final int[] MENU_STATES = { STATE_LEVEL, STATE_SHOP, STATE_BUY, STATE_SCORE, STATE_ACHIEVE,
			STATE_OPTION };

	/** Shop items, indexes of shopItemLevel and shopItemData. */
	public static final int HOLY_ATT_POWER = 0;
	public static final int HOLY_RANGE = 1;
	public static final int DDDTYPHOON_ATT = 2;
	public static final int DDDTYPHOON_RANGE = 3;
	public static final int DDTCLEAR_ATT = 4;
	public static final int DDTCLEAR_RANGE = 5;
	public static final int DDWICESWORD_ATT = 6;
	public static final int DDWICESWORD_RANGE = 7;
	public static final int TTDCLOUD_ATT = 8;
	public static final int TTDCLOUD_RANGE = 9;
	public static final int TTTTHUNDER_ATT = 10;
	public static final int TTTTHUNDER_RANGE = 11;
	public static final int TTWLIGHT_SWIM = 12;
	public static final int TTWLIGHT_RANGE = 13;
	public static final int WWDSNOW_ATT = 14;
	public static final int WWDSNOW_RANGE = 15;
	public static final int WWTFROST_SLOW = 16;
	public static final int WWTFROST_RANGE = 17;
	public static final int WWWNOVE_ATT = 18;
	public static final int WWWNOVE_RANGE = 19;
	public static final int SHOP_SUM = 20;
	public static final int SHOP_MAX_LEVEL = 5;
	/** Gold that shop level n + 1 of any item costs, at index n. */
	public static final int[] SHOP_PRICE = { 300, 600, 1200, 2400, 4800 };
	/** The six packs of the buy-points screen, in handler.buy's order. */
	public static final int[] POINT_PACKS = { 3000, 10000, 20000, 45000, 72000, 150000 };
	public static final int SCORE_SUM = 10;
	public static final int ACHIEVE_SUM = 35;
	/** checkTimereWard gives REWARD_GOLD once every REWARD_PERIOD ms. */
	public static final long REWARD_PERIOD = 24L * 60 * 60 * 1000;
	public static final int REWARD_GOLD = 500;
	/** Record names under EpicDefenseMain.REC_PATH. */
	public static final String SHOP_REC = "shop";
	public static final String USER_REC = "user";

	/**
	 * What shop level n of an item gives, at index n - 1, as the towers read it: the holy tower's
	 * power, the light tower's and frost tower's slow in percent; attack and range added; the clear
	 * ball's extra boss damage times; the nova tower's delay between blasts in ticks.
	 */
	public int[][] shopItemData = { { 5, 10, 15, 20, 25 }, { 10, 20, 30, 40, 50 }, { 5, 10, 15, 20, 25 },
			{ 10, 20, 30, 40, 50 }, { 1, 2, 3, 4, 5 }, { 10, 20, 30, 40, 50 }, { 5, 10, 15, 20, 25 },
			{ 10, 20, 30, 40, 50 }, { 5, 10, 15, 20, 25 }, { 10, 20, 30, 40, 50 }, { 5, 10, 15, 20, 25 },
			{ 10, 20, 30, 40, 50 }, { 5, 10, 15, 20, 25 }, { 10, 20, 30, 40, 50 }, { 5, 10, 15, 20, 25 },
			{ 10, 20, 30, 40, 50 }, { 5, 10, 15, 20, 25 }, { 10, 20, 30, 40, 50 }, { 5, 10, 15, 20, 25 },
			{ 55, 50, 45, 40, 35 } };

	/** Saved progress (resetDatas gives a new player's). */
	public int gold;
	public int[] shopItemLevel = new int[SHOP_SUM];
	public boolean[] levelOpen = new boolean[Statics.LV_SUM];
	/** Best stars (0..5) of each level. */
	public int[] stars = new int[Statics.LV_SUM];
	/** The best scores first; scoreCount of them are used. */
	public int scoreCount;
	public String[] scoreName = new String[SCORE_SUM];
	public int[] scores = new int[SCORE_SUM];
	public int[] scoreDiff = new int[SCORE_SUM];
	public int[] scoreWave = new int[SCORE_SUM];
	public int[] scoreLevel = new int[SCORE_SUM];
	public boolean[] achieved = new boolean[ACHIEVE_SUM];
	/** When the timed reward was last given (ms). */
	public long rewardTime;

	/** The loading screen EpicDefenseGame.drawLoading draws, and where its bar is revealed. */
	public Playerr load;
	public Rectangle loadrect = new Rectangle(150, 380, 500, 20);

	/** UI_Cover's frames. */
	private static final int F_BACK = 0, F_BUTTON = 1, F_PRESSED = 2, F_DISABLED = 3, F_SELECTED = 4, F_PANEL = 5,
			F_STAR = 6, F_STAR_OFF = 7, F_LOCK = 8, F_COIN = 9, F_LEVEL = 10, F_LEVEL_LOCKED = 11;
	/** Ticks of the loading screen at start. */
	private static final int LOAD_TICKS = 20;
	private static final Font big = new Font(Font.STYLE_BOLD, Font.SIZE_FREE, 40);
	private static final Font small = new Font(Font.STYLE_PLAIN, Font.SIZE_FREE, 14);

	private Playerr ui;
	private boolean starting = true;
	private int tick;
	private int selLevel, selDiff, selMode, selItem, page;
	/** The pointer held down, drawn as a pressed button. */
	private boolean pressing;
	private float pressX, pressY;
	/**
	 * The screens are laid out once for painting (g set) and once for a touch (g null, touched
	 * until a button takes it).
	 */
	private Graphics g;
	private boolean touched;
	private float touchX, touchY;

	public EpicDefenseCover(EpicDefenseGame game) {
		super(game);
		instance = this;
		resetDatas();
		loadRMS();
		checkTimereWard();
	}

	/**
	 * Loads the loading screen; the menus' sprite loads while it shows at start.
	 */
	public void init() {
		if (load == null) {
			load = new Playerr(Sys.spriteRoot + "UI_Load");
		}
		if (!starting) {
			MusicPlayer.play(Sys.soundRoot + "title");
		}
	}

	public void logic() {
		tick++;
		if (starting) {
			if (ui == null) {
				ui = new Playerr(Sys.spriteRoot + "UI_Cover");
			}
			if (tick >= LOAD_TICKS) {
				starting = false;
				MusicPlayer.play(Sys.soundRoot + "title");
			}
		}
	}

	public void paintHUD(Graphics g) {
		if (starting) {
			paintLoading(g, tick * 100 / LOAD_TICKS);
			return;
		}
		this.g = g;
		ui.getFrame(F_BACK).paintFrame(g);
		screen();
		this.g = null;
	}

	/**
	 * The loading screen as EpicDefenseGame.drawLoading draws it, at the given percent.
	 */
	private void paintLoading(Graphics g, int percent) {
		load.getFrame(0).paintFrame(g);
		g.setClip((int) loadrect.x, (int) loadrect.y, (int) loadrect.width * percent / 100, (int) loadrect.height);
		load.playAction();
		load.paint(g);
		g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
		load.getFrame(2).paintFrame(g, Global.halfScrW, Global.halfScrH, tick * 6, true, 1f, 1f);
		load.getFrame(3).paintFrame(g, Global.halfScrW, Global.halfScrH, 360 - tick * 6, true, 1f, 1f);
		load.getFrame(5).paintFrame(g, Global.scrWidth >> 1, 100f);
	}

	public void HUDPointerPressed(float x, float y, int index) {
		pressing = true;
		pressX = x;
		pressY = y;
	}

	public void HUDPointerDragged(float x, float y, int index) {
		pressX = x;
		pressY = y;
	}

	public void HUDPointerReleased(float x, float y, int index) {
		pressing = false;
		if (starting) {
			return;
		}
		touched = true;
		touchX = x;
		touchY = y;
		screen();
		touched = false;
	}

	public void keyDown(int keycode) {
		if (keycode == Input.Keys.BACK && !starting) {
			back();
		}
	}

	private void back() {
		if (state == STATE_START) {
			setState(STATE_LEVEL);
		} else if (state == STATE_MENU) {
			EpicDefenseMain.instance.handler.exitGame();
		} else if (state != STATE_TITLE) {
			setState(STATE_MENU);
		}
	}

	private void screen() {
		switch (state) {
		case STATE_TITLE:
			title();
			break;
		case STATE_MENU:
			menu(Lan.gameName, Lan.menu, false);
			break;
		case STATE_LEVEL:
			levels();
			break;
		case STATE_START:
			levelStart();
			break;
		case STATE_SHOP:
			shop();
			break;
		case STATE_BUY:
			String[] packs = new String[POINT_PACKS.length];
			for (int i = 0; i < packs.length; i++) {
				packs[i] = POINT_PACKS[i] + " " + Lan.points;
			}
			menu(Lan.menu[2], packs, true);
			break;
		case STATE_SCORE:
			highScores();
			break;
		case STATE_ACHIEVE:
			achievements();
			break;
		case STATE_OPTION:
			options();
			break;
		}
	}

	private void title() {
		text(Lan.gameName, Global.halfHUDW, 190, Graphics.CENTER, big, 0xffffe080);
		if (tick / 10 % 2 == 0) {
			text(Lan.touchStart, Global.halfHUDW, 330, Graphics.CENTER, Global.fontFree, 0xffffffff);
		}
		if (button(0, 0, Global.HUDWidth, Global.HUDHeight, null, -1)) {
			setState(STATE_MENU);
		}
	}

	/**
	 * Six buttons in two columns: the main menu's screens, with Continue below while a level
	 * saved on quitting it waits, or the packs of buy points.
	 */
	private void menu(String title, String[] labels, boolean packs) {
		header(title);
		for (int i = 0; i < labels.length; i++) {
			if (button(170 + i % 2 * 260, 100 + i / 2 * 90, 200, 60, labels[i], F_BUTTON)) {
				if (packs) {
					EpicDefenseMain.instance.handler.buy(i);
				} else {
					setState(MENU_STATES[i]);
				}
			}
		}
		if (!packs && EpicDefenseMapManager.hasTemplate() && button(300, 370, 200, 60, Lan.continueGame, F_BUTTON)) {
			continueLevel();
		}
		if (packs) {
			backButton();
		}
	}

	private void levels() {
		header(Lan.selectLevel);
		for (int i = 0; i < Statics.LV_SUM; i++) {
			float x = 20 + i % 7 * 110, y = 66 + i / 7 * 112;
			if (button(x, y, 100, 102, null, levelOpen[i] ? F_LEVEL : F_LEVEL_LOCKED)) {
				if (levelOpen[i]) {
					selLevel = i;
					setState(STATE_START);
				} else {
					EpicDefenseMain.instance.handler.showToast(Lan.locked, IEpicDefenseHandler.TOAST_SHORT);
				}
			}
			number(EpicDefenseGame.aniFont4, i + 1, x + 50, y + 22, Graphics.CENTER);
			text(Level.datas[i].name, x + 50, y + 50, Graphics.CENTER, small, 0xffffffff);
			if (levelOpen[i]) {
				stars(x + 12, y + 74, stars[i]);
			} else {
				frame(F_LOCK, x + 42, y + 68, 16, 20);
			}
		}
		backButton();
	}

	private void levelStart() {
		header(Level.datas[selLevel].name);
		frame(F_PANEL, 100, 66, 600, 340);
		text(Level.datas[selLevel].descript, Global.halfHUDW, 96, Graphics.CENTER, Global.fontFree, 0xffffffff);
		stars(Global.halfHUDW - 38, 120, stars[selLevel]);
		text(Lan.difficulty, 130, 200, Graphics.LEFT_VCENTER, Global.fontFree, 0xffffe080);
		for (int d = 0; d < Lan.diffName.length; d++) {
			if (button(290 + d * 130, 178, 120, 44, Lan.diffName[d], d == selDiff ? F_SELECTED : F_BUTTON)) {
				selDiff = d;
			}
		}
		text(Lan.mode, 130, 280, Graphics.LEFT_VCENTER, Global.fontFree, 0xffffe080);
		for (int m = 0; m < Lan.modeName.length; m++) {
			if (button(290 + m * 130, 258, 120, 44, Lan.modeName[m], m == selMode ? F_SELECTED : F_BUTTON)) {
				selMode = m;
			}
		}
		if (button(580, 420, 200, 44, Lan.start, F_BUTTON)) {
			startLevel(selLevel, selDiff, selMode);
		}
		backButton();
	}

	private void shop() {
		header(Lan.menu[1]);
		for (int i = 0; i < SHOP_SUM; i++) {
			float x = 20 + i / 10 * 390, y = 62 + i % 10 * 35;
			if (button(x, y, 370, 31, null, i == selItem ? F_SELECTED : F_BUTTON)) {
				selItem = i;
			}
			text(Lan.shopItemName[i], x + 10, y + 15, Graphics.LEFT_VCENTER, small, 0xffffffff);
			text(Lan.lv + " " + shopItemLevel[i] + "/" + SHOP_MAX_LEVEL, x + 360, y + 15, Graphics.RIGHT_VCENTER, small,
					0xffffffff);
		}
		boolean full = shopItemLevel[selItem] >= SHOP_MAX_LEVEL;
		text(Lan.shopItemName[selItem], 180, 430, Graphics.LEFT_VCENTER, small, 0xffffe080);
		if (full) {
			text(Lan.max, 180, 455, Graphics.LEFT_VCENTER, small, 0xffffffff);
		} else {
			frame(F_COIN, 180, 446, 20, 20);
			number(EpicDefenseGame.aniFont6, SHOP_PRICE[shopItemLevel[selItem]], 206, 456, Graphics.LEFT_VCENTER);
		}
		if (button(600, 420, 180, 44, Lan.buy, full ? F_DISABLED : F_BUTTON) && !full) {
			buyItem(selItem);
		}
		backButton();
	}

	private void highScores() {
		header(Lan.menu[3]);
		frame(F_PANEL, 20, 62, 760, 346);
		float[] cols = { 40, 330, 460, 590, 690 };
		for (int c = 0; c < cols.length; c++) {
			text(Lan.scoreHead[c], cols[c], 80, Graphics.LEFT_VCENTER, Global.fontFree, 0xffffe080);
		}
		for (int i = 0; i < scoreCount; i++) {
			float y = 112 + i * 29;
			text((i + 1) + ". " + scoreName[i], cols[0], y, Graphics.LEFT_VCENTER, small, 0xffffffff);
			text("" + scores[i], cols[1], y, Graphics.LEFT_VCENTER, small, 0xffffffff);
			text(Lan.diffName[scoreDiff[i]], cols[2], y, Graphics.LEFT_VCENTER, small, 0xffffffff);
			text("" + scoreWave[i], cols[3], y, Graphics.LEFT_VCENTER, small, 0xffffffff);
			text("" + (scoreLevel[i] + 1), cols[4], y, Graphics.LEFT_VCENTER, small, 0xffffffff);
		}
		if (scoreCount == 0) {
			text(Lan.noScore, Global.halfHUDW, 240, Graphics.CENTER, Global.fontFree, 0xffc0c0c0);
		}
		backButton();
	}

	/**
	 * Sixteen achievements a page, unlocked ones with a gold star and bright text.
	 */
	private void achievements() {
		int got = 0;
		for (int i = 0; i < ACHIEVE_SUM; i++) {
			got += achieved[i] ? 1 : 0;
		}
		header(Lan.menu[4] + " " + got + "/" + ACHIEVE_SUM);
		for (int k = 0; k < 16 && page * 16 + k < ACHIEVE_SUM; k++) {
			int i = page * 16 + k;
			float x = 20 + k / 8 * 390, y = 62 + k % 8 * 44;
			frame(F_PANEL, x, y, 370, 40);
			frame(achieved[i] ? F_STAR : F_STAR_OFF, x + 8, y + 10, 20, 20);
			text(Lan.achieveName[i], x + 36, y + 12, Graphics.LEFT_VCENTER, small, achieved[i] ? 0xffffe080 : 0xff909090);
			text(Lan.achieveInfo[i], x + 36, y + 30, Graphics.LEFT_VCENTER, small, achieved[i] ? 0xffffffff : 0xff909090);
		}
		int last = (ACHIEVE_SUM - 1) / 16;
		if (button(540, 420, 110, 44, "<", page > 0 ? F_BUTTON : F_DISABLED) && page > 0) {
			page--;
		}
		if (button(670, 420, 110, 44, ">", page < last ? F_BUTTON : F_DISABLED) && page < last) {
			page++;
		}
		backButton();
	}

	private void options() {
		header(Lan.menu[5]);
		String[] labels = { Lan.sound + ": " + (Global.enableSound ? Lan.on : Lan.off),
				Lan.vibration + ": " + (Statics.enableVirate ? Lan.on : Lan.off), Lan.deleteRecord, Lan.rate,
				Lan.share, Lan.exit };
		for (int i = 0; i < labels.length; i++) {
			if (button(250, 66 + i * 56, 300, 46, labels[i], F_BUTTON)) {
				option(i);
			}
		}
		backButton();
	}

	private void option(int i) {
		IEpicDefenseHandler handler = EpicDefenseMain.instance.handler;
		if (i == 0) {
			Global.enableSound = !Global.enableSound;
			if (Global.enableSound) {
				MusicPlayer.play(Sys.soundRoot + "title");
			} else {
				MusicPlayer.pause(Sys.soundRoot + "title");
			}
			saveUserRMS();
		} else if (i == 1) {
			Statics.enableVirate = !Statics.enableVirate;
			saveUserRMS();
		} else if (i == 2) {
			handler.delectRecord();
		} else if (i == 3) {
			handler.showRateStar();
		} else if (i == 4) {
			handler.shareGame();
		} else {
			handler.exitGame();
		}
	}

	/**
	 * The title bar with the gold held.
	 */
	private void header(String title) {
		frame(F_PANEL, 0, 0, Global.HUDWidth, 56);
		text(title, Global.halfHUDW, 28, Graphics.CENTER, Global.fontBoldFree, 0xffffe080);
		frame(F_COIN, 640, 18, 20, 20);
		number(EpicDefenseGame.aniFont6, gold, 666, 28, Graphics.LEFT_VCENTER);
	}

	private void backButton() {
		if (button(20, 420, 140, 44, Lan.back, F_BUTTON)) {
			back();
		}
	}

	/**
	 * Draws a button with its label (painting), or tells whether the touch hit it, which then
	 * takes the touch (touch). A frame below 0 draws nothing.
	 */
	private boolean button(float x, float y, float w, float h, String label, int frame) {
		if (g == null) {
			if (!touched || !Tool.inside(touchX, touchY, x, y, w, h)) {
				return false;
			}
			touched = false;
			SoundPlayer.play(Sys.soundRoot + "BUTTON.ogg", false);
			return true;
		}
		if (frame < 0) {
			return false;
		}
		if (frame == F_BUTTON && pressing && Tool.inside(pressX, pressY, x, y, w, h)) {
			frame = F_PRESSED;
		}
		frame(frame, x, y, w, h);
		if (label != null) {
			text(label, x + w / 2, y + h / 2, Graphics.CENTER, Global.fontFree, 0xffffffff);
		}
		return false;
	}

	/**
	 * A UI_Cover frame stretched over the rectangle.
	 */
	private void frame(int f, float x, float y, float w, float h) {
		if (g != null) {
			Frame frame = ui.getFrame(f);
			frame.paintFrame(g, x, y, 0, false, w / frame.modules[0].width, h / frame.modules[0].height);
		}
	}

	private void stars(float x, float y, int count) {
		for (int i = 0; i < 5; i++) {
			frame(i < count ? F_STAR : F_STAR_OFF, x + i * 16, y, 14, 14);
		}
	}

	private void text(String str, float x, float y, int anchor, Font font, int color) {
		if (g != null) {
			EpicDefenseGame.drawStringShadow(g, str, x, y, anchor, 0xff000000, color, font);
		}
	}

	private void number(AniFont font, int n, float x, float y, int anchor) {
		if (g != null) {
			font.drawString(g, "" + n, x, y, anchor);
		}
	}

	/**
	 * Starts an open level: the map manager gets the level, difficulty (0..2) and mode (0
	 * normal, 1 endless), the loading screen shows and the map manager becomes current. A locked
	 * level does not start.
	 */
	public boolean startLevel(int level, int diff, int mode) {
		if (!levelOpen[level]) {
			return false;
		}
		EpicDefenseMapManager mm = ((EpicDefenseGame) game).mm;
		mm.level = level;
		mm.diff = diff;
		mm.mode = mode;
		enterLevel(mm);
		return true;
	}

	/**
	 * Continues the level saveTemplate stored: the map manager reads its level, difficulty and
	 * mode from the record. Without one nothing starts.
	 */
	public boolean continueLevel() {
		if (!EpicDefenseMapManager.hasTemplate()) {
			return false;
		}
		EpicDefenseMapManager mm = ((EpicDefenseGame) game).mm;
		mm.loadTemp = true;
		enterLevel(mm);
		return true;
	}

	private void enterLevel(EpicDefenseMapManager mm) {
		MusicPlayer.pause(Sys.soundRoot + "title");
		SimpleGame.loadingStop = SimpleGame.loadingMax;
		SimpleGame.setLoadingProgress(0);
		game.setCurrSys(mm, -1, true, true, false);
	}

	/**
	 * Raises the item one shop level for its price and saves; without enough gold the handler
	 * offers the shop instead. An item at the top level is not sold.
	 */
	public boolean buyItem(int item) {
		int level = shopItemLevel[item];
		if (level >= SHOP_MAX_LEVEL) {
			return false;
		}
		if (gold < SHOP_PRICE[level]) {
			EpicDefenseMain.instance.handler.showEnterShopDialog(Lan.noGold);
			return false;
		}
		gold -= SHOP_PRICE[level];
		shopItemLevel[item]++;
		saveShopRMS();
		return true;
	}

	public void addGold(int sum) {
		gold += sum;
	}

	/**
	 * Puts a score among the best SCORE_SUM, best first, and saves; a score below all of a full
	 * table is dropped.
	 */
	public void putScore(String name, int score, int diff, int wave, int level) {
		int pos = 0;
		while (pos < scoreCount && scores[pos] >= score) {
			pos++;
		}
		if (pos >= SCORE_SUM) {
			return;
		}
		if (scoreCount < SCORE_SUM) {
			scoreCount++;
		}
		for (int i = scoreCount - 1; i > pos; i--) {
			scoreName[i] = scoreName[i - 1];
			scores[i] = scores[i - 1];
			scoreDiff[i] = scoreDiff[i - 1];
			scoreWave[i] = scoreWave[i - 1];
			scoreLevel[i] = scoreLevel[i - 1];
		}
		scoreName[pos] = name;
		scores[pos] = score;
		scoreDiff[pos] = diff;
		scoreWave[pos] = wave;
		scoreLevel[pos] = level;
		saveUserRMS();
	}

	/**
	 * Unlocks an achievement (ids in Lan.fill) the first time: saves, shows a notice, plays the
	 * achievement sound and tells the handler.
	 */
	public void getAchieve(int id) {
		if (achieved[id]) {
			return;
		}
		achieved[id] = true;
		saveUserRMS();
		Global.notify.addElement(new Notice(Lan.achieveUnlocked + " " + Lan.achieveName[id]));
		SoundPlayer.play(Sys.soundRoot + "achievement.ogg", false);
		EpicDefenseMain.instance.handler.achievement(id);
	}

	/**
	 * Gives REWARD_GOLD when REWARD_PERIOD has passed since the last time, saves and tells the
	 * player.
	 */
	public void checkTimereWard() {
		long now = System.currentTimeMillis();
		if (now - rewardTime < REWARD_PERIOD) {
			return;
		}
		rewardTime = now;
		gold += REWARD_GOLD;
		saveShopRMS();
		Global.notify.addElement(new Notice(Lan.reward.replace("@@@", "" + REWARD_GOLD)));
	}

	/**
	 * A new player's progress: no gold, upgrades, stars, scores or achievements, the first
	 * Statics.OPEN_LV levels open, sound and vibration on.
	 */
	public void resetDatas() {
		gold = 0;
		for (int i = 0; i < SHOP_SUM; i++) {
			shopItemLevel[i] = 0;
		}
		for (int i = 0; i < Statics.LV_SUM; i++) {
			levelOpen[i] = i < Statics.OPEN_LV;
			stars[i] = 0;
		}
		scoreCount = 0;
		for (int i = 0; i < ACHIEVE_SUM; i++) {
			achieved[i] = false;
		}
		rewardTime = 0;
		Global.enableSound = true;
		Statics.enableVirate = true;
	}

	/**
	 * SHOP_REC: int gold, SHOP_SUM bytes shop levels, long rewardTime.
	 */
	public void saveShopRMS() {
		DataBase db = new DataBase(EpicDefenseMain.REC_PATH, SHOP_REC);
		db.putInt(gold);
		for (int i = 0; i < SHOP_SUM; i++) {
			db.putByte(shopItemLevel[i]);
		}
		db.putLong(rewardTime);
		db.storeRec();
	}

	/**
	 * USER_REC: LV_SUM x (boolean open, byte stars); byte scoreCount, each (UTF name, int score,
	 * byte diff, int wave, byte level); ACHIEVE_SUM booleans; boolean sound, boolean vibration.
	 */
	public void saveUserRMS() {
		DataBase db = new DataBase(EpicDefenseMain.REC_PATH, USER_REC);
		for (int i = 0; i < Statics.LV_SUM; i++) {
			db.putBool(levelOpen[i]);
			db.putByte(stars[i]);
		}
		db.putByte(scoreCount);
		for (int i = 0; i < scoreCount; i++) {
			db.putUTF(scoreName[i]);
			db.putInt(scores[i]);
			db.putByte(scoreDiff[i]);
			db.putInt(scoreWave[i]);
			db.putByte(scoreLevel[i]);
		}
		for (int i = 0; i < ACHIEVE_SUM; i++) {
			db.putBool(achieved[i]);
		}
		db.putBool(Global.enableSound);
		db.putBool(Statics.enableVirate);
		db.storeRec();
	}

	/**
	 * Reads the records that exist, in the layouts saveShopRMS and saveUserRMS write.
	 */
	private void loadRMS() {
		try {
			DataBase db = new DataBase(EpicDefenseMain.REC_PATH, SHOP_REC);
			if (db.exists()) {
				DataInputStream dis = db.getDataInputStream();
				gold = dis.readInt();
				for (int i = 0; i < SHOP_SUM; i++) {
					shopItemLevel[i] = dis.readByte();
				}
				rewardTime = dis.readLong();
			}
			db = new DataBase(EpicDefenseMain.REC_PATH, USER_REC);
			if (db.exists()) {
				DataInputStream dis = db.getDataInputStream();
				for (int i = 0; i < Statics.LV_SUM; i++) {
					levelOpen[i] = dis.readBoolean();
					stars[i] = dis.readByte();
				}
				scoreCount = dis.readByte();
				for (int i = 0; i < scoreCount; i++) {
					scoreName[i] = dis.readUTF();
					scores[i] = dis.readInt();
					scoreDiff[i] = dis.readByte();
					scoreWave[i] = dis.readInt();
					scoreLevel[i] = dis.readByte();
				}
				for (int i = 0; i < ACHIEVE_SUM; i++) {
					achieved[i] = dis.readBoolean();
				}
				Global.enableSound = dis.readBoolean();
				Statics.enableVirate = dis.readBoolean();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A message in a dark band near the top for a few seconds. Unlike InfoNotify it shows the
	 * text as it is (letters that are colour markers there stay) and never holds the game.
	 */
	static class Notice extends Notify {
		Notice(String text) {
			info = new String[] { text };
			blocking = false;
			setTime(3000);
		}

		public void paint(Graphics g) {
			float w = Global.fontFree.stringWidth(info[0]) + 40;
			g.setColor2D(0xc0000000);
			g.fillRect((Global.HUDWidth - w) / 2, 66, w, 44);
			EpicDefenseGame.drawStringShadow(g, info[0], Global.halfHUDW, 88, Graphics.CENTER, 0xff000000, 0xffffe080,
					Global.fontFree);
		}
	}
}
