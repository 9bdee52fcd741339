package com.brivavan.engine;

import com.badlogic.gdx.Input;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.beans.Npc;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.notifier.Notify;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Font;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Engine-wide state: screen sizes, fonts, key and touch state, script UI state, notifications,
 * items, missions, NPCs and save slots.
 */
public class Global {
	public static int scrWidth = 800;
	public static int scrHeight = 480;
	public static int halfScrW = scrWidth >> 1;
	public static int halfScrH = scrHeight >> 1;
	public static int HUDWidth = scrWidth;
	public static int HUDHeight = scrHeight;
	public static int halfHUDW = HUDWidth >> 1;
	public static int halfHUDH = HUDHeight >> 1;
	/**
	 * Width of the visible part of the map.
	 */
	public static int sceneWidth = scrWidth;

	/**
	 * The device's pixel size, and its ratio to the logical screen.
	 */
	public static int DEV_WIDTH = scrWidth;
	public static int DEV_HEIGHT = scrHeight;
	public static float SCALE_WIDTH = 1;
	public static float SCALE_HEIGHT = 1;

	public static boolean antiAlias = true;
	public static boolean enableSound = true;
	public static boolean needItalicFont;
	public static boolean needBoldFont;

	/**
	 * Fonts sized by cap height in pixels. They bind to Graphics' bitmap fonts on first use, so
	 * they may be tuned before any GL exists.
	 */
	public static Font fontFree = new Font(Font.STYLE_PLAIN, Font.SIZE_FREE, 18);
	public static Font fontBoldFree = new Font(Font.STYLE_BOLD, Font.SIZE_FREE, 18);
	public static Font fontItalicFree = new Font(Font.STYLE_ITALIC, Font.SIZE_FREE, 18);

	public static long MAIN_LOOP;

	/**
	 * The key held down (0 for none) and whether the screen was touched, since the last
	 * resetKeyState.
	 */
	public static int keyCode;
	public static boolean pointerPressed;
	/**
	 * While a script scans, the last key pressed.
	 */
	public static boolean scaning;
	public static int scanKey;

	public static boolean isTextBoxActive;
	public static boolean isListBoxActive;
	public static boolean isChoiceActive;
	public static boolean isStoryScreenActive;
	public static String[] textMsg = new String[0];
	public static int[] colorArray = { 0xffffffff };
	public static int[] colorLoc = { 0 };
	public static String[] listBoxMsg = new String[0];
	public static String choiceSelect1 = "";
	public static String choiceSelect2 = "";
	public static int textBoxNPC = -1;
	public static int storyX;
	public static int storyY;

	public static Vector notify = new Vector();
	public static Notify currNotify;
	public static boolean notifing;
	public static Vector uiItem = new Vector();

	/**
	 * Script constants by name.
	 */
	public static Hashtable sconst = new Hashtable();
	public static Item[] itemList = new Item[0];
	public static Mission[] missions = new Mission[0];
	public static Npc[] npcList = new Npc[0];
	public static int money;

	public static Role walkHero;
	public static int focusNpc = -1;
	public static int focusMoveX;
	public static int focusMoveY;
	public static boolean noneActiveScript;

	public static String rmsPath = "save/";
	public static String rmsName = "rec";
	public static boolean[] rmsExists = new boolean[3];
	public static String[] rmsDate = new String[3];
	public static String[] rmsTime = new String[3];

	public static void setScreenResolution(int w, int h) {
		scrWidth = w;
		scrHeight = h;
		halfScrW = w >> 1;
		halfScrH = h >> 1;
		sceneWidth = w;
		setDevSize(DEV_WIDTH, DEV_HEIGHT);
	}

	public static void setHUDResolution(int w, int h) {
		HUDWidth = w;
		HUDHeight = h;
		halfHUDW = w >> 1;
		halfHUDH = h >> 1;
	}

	public static void setDevSize(int w, int h) {
		DEV_WIDTH = w;
		DEV_HEIGHT = h;
		SCALE_WIDTH = w / (float) scrWidth;
		SCALE_HEIGHT = h / (float) scrHeight;
	}

	/**
	 * Milliseconds per logic tick.
	 */
	public static void setFrameDuration(int ms) {
		Sys.FRAME_PER_MM = ms;
		Sys.DELTA = ms / 1000f;
	}

	/**
	 * Frames per second of the running application, when there is one.
	 */
	public static void setFps(int fps) {
		if (StageApplicationAdapter.instance != null) {
			StageApplicationAdapter.instance.setFps(fps);
		}
	}

	/**
	 * Puts every resource root under the given folder, for example "epic/".
	 */
	public static void setRootSuffix(String suffix) {
		Sys.spriteRoot = suffix + Sys.spriteRoot;
		Sys.soundRoot = suffix + Sys.soundRoot;
		Sys.imgRoot = suffix + Sys.imgRoot;
		Sys.addPngRoot = suffix + Sys.addPngRoot;
		Sys.mapRoot = suffix + Sys.mapRoot;
		Sys.sceneRoot = suffix + Sys.sceneRoot;
		Sys.scriptRoot = suffix + Sys.scriptRoot;
		Sys.defRoot = suffix + Sys.defRoot;
		Sys.fontRoot = suffix + Sys.fontRoot;
	}

	public static boolean Fire() {
		return keyCode == Input.Keys.ENTER || keyCode == Input.Keys.DPAD_CENTER;
	}

	/**
	 * Fire, or a touch.
	 */
	public static boolean Confirm() {
		return Fire() || pointerPressed;
	}

	public static boolean Cancel() {
		return keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE;
	}

	public static boolean Up() {
		return keyCode == Input.Keys.DPAD_UP;
	}

	public static boolean Down() {
		return keyCode == Input.Keys.DPAD_DOWN;
	}

	public static void resetKeyState() {
		keyCode = 0;
		pointerPressed = false;
	}

	/**
	 * Reads the engine's definitions (Sys.defRoot + "global.bin"): the item names, the mission
	 * names, then each NPC's name and icon sprite, each list after its int count.
	 */
	public static void loadBin() {
		DataInputStream dis = Tool.getDataInputStream(Sys.defRoot + "global.bin");
		if (dis == null) {
			return;
		}
		try {
			itemList = new Item[dis.readInt()];
			for (int i = 0; i < itemList.length; i++) {
				itemList[i] = new Item(i, dis.readUTF());
			}
			missions = new Mission[dis.readInt()];
			for (int i = 0; i < missions.length; i++) {
				missions[i] = new Mission(dis.readUTF());
			}
			npcList = new Npc[dis.readInt()];
			for (int i = 0; i < npcList.length; i++) {
				npcList[i] = new Npc(dis.readUTF(), dis.readUTF());
			}
			dis.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
