package com.ralrelio.epicdefense.lan;

/**
 * The texts of the language in use and the glyph tables of the UI_Char sprites. EN, CN, CN_TW, JP
 * or KO fills the texts (init), before any GL exists; "@@@" in a text is replaced by a number.
 */
public class Lan {
	/**
	 * Glyphs of UI_Char4 (white) and UI_Char6 (gold): frame i draws chr4[i]. chr4Width is the
	 * advance from glyph to glyph and chr4Height the line; the sprites' cells are chr4Height high
	 * and 4 px wider than the advance (tools/make_sprites.py reads these fields). AniFont
	 * lowercases what it draws, so the tables hold lowercase characters.
	 */
	public static char[] chr4 = "0123456789+-x/:%".toCharArray();
	public static int chr4Width = 14;
	public static int chr4Height = 20;
	/**
	 * Glyphs of UI_Char5 (light blue): digits, letters and a few signs.
	 */
	public static char[] chr5 = "0123456789abcdefghijklmnopqrstuvwxyz+-x/:%.!?".toCharArray();
	public static int chr5Width = 14;
	public static int chr5Height = 20;
	public static char[] chr6 = "0123456789+-x/:%".toCharArray();

	public static String gameName;
	public static String touchStart;
	/**
	 * Main menu: play, upgrades, buy points, high scores, achievements, options.
	 */
	public static String[] menu;
	/**
	 * The main menu's button that continues the level saved on quitting it.
	 */
	public static String continueGame;
	public static String back;
	public static String start;
	public static String selectLevel;
	public static String locked;
	public static String difficulty;
	public static String mode;
	/**
	 * Difficulties 0..2 and modes 0 (normal) and 1 (endless).
	 */
	public static String[] diffName;
	public static String[] modeName;
	/**
	 * Tower names by Tower.bin row: stone, typhoon, clear ball, ice sword, cloud, thunder, light,
	 * snow, frost, nova, holy.
	 */
	public static String[] towerName;
	/**
	 * What a shop item raises: attack, range, slow, boss damage, power, speed.
	 */
	public static String[] upgradeKind;
	public static String lv;
	public static String max;
	public static String buy;
	public static String noGold;
	public static String points;
	/**
	 * High score columns: name, score, difficulty, wave, level.
	 */
	public static String[] scoreHead;
	public static String noScore;
	public static String achieveUnlocked;
	/**
	 * Patterns of the achievement names and infos made by fill.
	 */
	public static String achEndless;
	public static String achEndlessInfo;
	public static String achBuildInfo;
	public static String achLevel;
	public static String achLevelInfo;
	/**
	 * Names and infos of achievements 7, 8, 9, 10, 28, 29, 30, 31, 32, 33 and 34, in that order.
	 */
	public static String[] achOtherName;
	public static String[] achOtherInfo;
	public static String sound;
	public static String vibration;
	public static String on;
	public static String off;
	public static String deleteRecord;
	public static String rate;
	public static String share;
	public static String exit;
	public static String reward;

	/**
	 * The level in play (EpicDefenseMapManager): the HUD, the pause and result boxes, the holy
	 * tower's buffs (thunder, water, wind) and the tutorial's steps.
	 */
	public static String playWave;
	public static String playScore;
	public static String playKills;
	public static String playComing;
	public static String playSell;
	public static String playNoMoney;
	public static String playCantBuild;
	public static String playPaused;
	public static String playResume;
	public static String playRetry;
	public static String playNext;
	public static String playMenu;
	public static String playVictory;
	public static String playDefeat;
	public static String playSkip;
	public static String[] playHolyBuf;
	public static String[] playTutorial;

	/**
	 * Made by fill from the texts above: the twenty shop items (EpicDefenseCover's item order)
	 * and the 35 achievements.
	 */
	public static String[] shopItemName = new String[20];
	public static String[] achieveName = new String[35];
	public static String[] achieveInfo = new String[35];

	/**
	 * Tower and upgrade kind of each shop item, in EpicDefenseCover's item order.
	 */
	public static final int[] SHOP_TOWER = { 10, 10, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9 };
	public static final int[] SHOP_KIND = { 4, 1, 0, 1, 3, 1, 0, 1, 0, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 5 };

	/**
	 * Achievements: 0..6 reach wave 10..70 in endless mode; 7..9 clear a level on easy, normal,
	 * hard; 10 clear without losing a life; 11..20 build tower 1..10; 21..27 clear levels 3, 6,
	 * .., 21; 28 five stars on a level; 29 score 50000 and 30 score 200000 in one game; 31 buy
	 * points; 32..34 the typhoon, nova and thunder towers kill 100 enemies in one game.
	 */
	static void fill() {
		for (int i = 0; i < 20; i++) {
			shopItemName[i] = towerName[SHOP_TOWER[i]] + " " + upgradeKind[SHOP_KIND[i]];
		}
		for (int i = 0; i < 7; i++) {
			achieveName[i] = achEndless.replace("@@@", "" + (i + 1) * 10);
			achieveInfo[i] = achEndlessInfo.replace("@@@", "" + (i + 1) * 10);
			achieveName[21 + i] = achLevel.replace("@@@", "" + (i + 1) * 3);
			achieveInfo[21 + i] = achLevelInfo.replace("@@@", "" + (i + 1) * 3);
		}
		for (int i = 0; i < 10; i++) {
			achieveName[11 + i] = towerName[i + 1];
			achieveInfo[11 + i] = achBuildInfo.replace("@@@", towerName[i + 1]);
		}
		int[] others = { 7, 8, 9, 10, 28, 29, 30, 31, 32, 33, 34 };
		for (int i = 0; i < others.length; i++) {
			achieveName[others[i]] = achOtherName[i];
			achieveInfo[others[i]] = achOtherInfo[i];
		}
	}
}
