package com.ralrelio.epicdefense;

import static org.junit.Assert.assertEquals;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.ralrelio.epicdefense.lan.Lan;

import org.junit.Test;

public class EpicDefense2DesktopTest {

	/**
	 * Each system language (5, German, is not supported) picks its texts; the last column is the
	 * language's achievement 31 name, made from its texts by Lan.fill.
	 */
	@Test
	public void initPutsTheSystemLanguagesTextsInLan() {
		String[][] expected = { { "0", "Start", "Supporter" }, { "1", "开始", "支持者" }, { "2", "開始", "支持者" },
				{ "3", "スタート", "サポーター" }, { "4", "시작", "후원자" }, { "0", "Start", "Supporter" } };
		String sprite = Sys.spriteRoot, sound = Sys.soundRoot, img = Sys.imgRoot, add = Sys.addPngRoot,
				map = Sys.mapRoot, scene = Sys.sceneRoot, script = Sys.scriptRoot, def = Sys.defRoot,
				font = Sys.fontRoot;
		for (int code = 0; code < expected.length; code++) {
			final int system = code;
			new EpicDefense2Desktop() {
				public int getSystemLanguage() {
					return system;
				}
			}.init();
			assertEquals("epic/" + sprite, Sys.spriteRoot);
			assertEquals(Integer.parseInt(expected[code][0]), Sys.lan);
			assertEquals(expected[code][1], Lan.start);
			assertEquals(expected[code][2], Lan.achieveName[31]);
			// init puts the roots under epic/ each time it runs: undo it
			Sys.spriteRoot = sprite;
			Sys.soundRoot = sound;
			Sys.imgRoot = img;
			Sys.addPngRoot = add;
			Sys.mapRoot = map;
			Sys.sceneRoot = scene;
			Sys.scriptRoot = script;
			Sys.defRoot = def;
			Sys.fontRoot = font;
		}
		Global.fontFree.setBaseScale(1);
		Global.fontBoldFree.setBaseScale(1);
		Global.fontItalicFree.setBaseScale(1);
		Global.fontFree.setOffset(0, 0);
		Global.fontBoldFree.setOffset(0, 0);
	}
}
