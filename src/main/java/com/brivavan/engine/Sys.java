package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Font;

/**
 * Engine settings: resource roots, fonts, timing, map switches and the language in use.
 */
public class Sys {
	public static String spriteRoot = "sprite/";
	public static String soundRoot = "sound/";
	public static String imgRoot = "img/";
	public static String addPngRoot = "addpng/";
	public static String mapRoot = "map/";
	public static String sceneRoot = "scene/";
	public static String scriptRoot = "script/";
	public static String defRoot = "def/";
	public static String fontRoot = "font/";

	public static Font font = new Font(Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	public static Font fontLarge = new Font(Font.STYLE_PLAIN, Font.SIZE_LARGE);
	public static int fontHeight = 20;

	/**
	 * Milliseconds per logic tick, and the same in seconds. Global.setFrameDuration sets both.
	 */
	public static int FRAME_PER_MM = 50;
	public static float DELTA = 0.05f;

	/**
	 * A* neighbours: 1 eight directions, 0 four, anything else left and right only.
	 */
	public static int ASTAR_DIRECT = 0;
	public static boolean BYTE_LOGIC_MAP = true;
	public static boolean DEBUG_DRAW_ON = false;
	public static boolean ENABLE_RADAR = false;
	public static int cameraMoveStep = 4;

	/**
	 * Where a new game starts: its map, the hero's tile and the first script.
	 */
	public static String initMap = "init.map";
	public static int initX;
	public static int initY;
	public static String initScript = "init.sc";

	public static String[] logString = new String[10];

	/**
	 * Languages: 0 English, 1 Chinese, 2 Traditional Chinese, 3 Japanese, 4 Korean.
	 */
	public static int lan;
	public static final String[] lanFolderSuffix = { "", "_cn", "_tw", "_jp", "_ko" };
	public static final String[] lanResSuffix = { ".png", "_cn.png", "_tw.png", "_jp.png", "_ko.png" };
	private static int[] supportedLanguages = { 0 };

	public static void setSupportedLanguage(int... lans) {
		supportedLanguages = lans;
	}

	public static boolean isSupported(int l) {
		for (int i = 0; i < supportedLanguages.length; i++) {
			if (supportedLanguages[i] == l) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The first supported language.
	 */
	public static int getDefaultLanguage() {
		return supportedLanguages[0];
	}

	public static void setLanguage(int l) {
		lan = l;
	}
}
