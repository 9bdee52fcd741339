/*
 * Tests the script interpreter with .sc files that write() lays out as LoadScript reads them. Each
 * test loads a script, usually registers it with regScript, and then reads the results back as
 * constants through ScFuncLib. setUp clears the static script lists, the constants, the choice
 * flag and the key state, and builds a SimpleGame. tearDown restores the sprite root, the scan
 * state and the UI items. line() and s() build the rows of command id, strings and ints that
 * write() consumes.
 */
package com.brivavan.engine.script;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.brivavan.engine.Global;
import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.animation.normal.PlayerrTest;
import com.brivavan.engine.script.bean.Const;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScInterPreterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private SimpleGame game;

	@Before
	public void setUp() {
		HeadlessGdx.install();
		ScInterPreter.clearScript();
		ScInterPreter.clearBufScript();
		Global.sconst.clear();
		Global.isChoiceActive = false;
		Global.resetKeyState();
		game = new SimpleGame();
	}

	private final String spriteRoot = Sys.spriteRoot;

	@After
	public void tearDown() {
		Sys.spriteRoot = spriteRoot;
		Global.scanKey = 0;
		Global.scaning = false;
		Global.uiItem.clear();
	}

	/** One script line: command id, strings, ints. */
	public static Object[] line(int cmd, String[] strs, int... ints) {
		// write() casts the three slots back in this order: Integer, String[], int[].
		return new Object[] { cmd, strs, ints };
	}

	public static String[] s(String... strs) {
		return strs;
	}

	/**
	 * Writes a .sc file as LoadScript reads it: line count; per line the command id, the string
	 * and int counts where ScCmdList stores -1, the strings, the ints; then the methods, the
	 * global constants and the local constants.
	 */
	public static String write(File dir, String name, Object[][] lines, Object[][] methods, Object[][] globals, Object[][] locals)
			throws IOException {
		File f = new File(dir, name + ".sc");
		DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
		out.writeShort(lines.length);
		for (Object[] l : lines) {
			int cmd = (Integer) l[0];
			String[] strs = (String[]) l[1];
			int[] ints = (int[]) l[2];
			out.writeShort(cmd);
			// A count is stored only for commands whose ScCmdList entry is -1; commands with a
			// fixed count store just the values.
			if (ScCmdList.strVarSum[cmd] == -1) {
				out.writeInt(strs.length);
			}
			if (ScCmdList.intVarSum[cmd] == -1) {
				out.writeInt(ints.length);
			}
			for (String str : strs) {
				out.writeUTF(str);
			}
			for (int i : ints) {
				out.writeInt(i);
			}
		}
		out.writeShort(methods.length);
		for (Object[] m : methods) {
			out.writeUTF((String) m[0]);
			// Each method is written as its name, a byte (1 for add, which takes one parameter,
			// and 0 for main), then its entrance line.
			out.writeByte((Integer) m[1]);
			out.writeShort((Integer) m[2]);
		}
		for (Object[][] consts : new Object[][][] { globals, locals }) {
			out.writeShort(consts.length);
			for (Object[] c : consts) {
				out.writeUTF((String) c[0]);
				out.writeInt((Integer) c[1]);
			}
		}
		out.close();
		// The returned path drops ".sc", three characters, and LoadScript accepts it with or
		// without that suffix.
		return f.getPath().substring(0, f.getPath().length() - 3);
	}

	public static final Object[][] NONE = {};

	/**
	 * getConst returns null for a name not yet set, as the tests check, so call this only once the
	 * name has a value.
	 */
	private static int value(String name) {
		return ScFuncLib.getConst(name).getValue();
	}

	@Test
	public void readerReadsLinesWithStoredCountsMethodsAndConstants() throws IOException {
		String path = write(tmp.getRoot(), "read", new Object[][] { line(4, s("x", "x", "1", "+")), line(19, s(), 66, 62),
				line(27, s("town"), 3, 4), line(52, s()) },
				new Object[][] { { "main", 0, 2 } }, new Object[][] { { "G", 7 } }, new Object[][] { { "L", 8 } });
		// The third argument is false, so the script is only loaded; the later tests pass true for
		// quick scripts whose results appear right after regScript.
		Script sc = ScInterPreter.LoadScript(path, null, false);
		assertEquals(4, sc.scriptSize);
		assertArrayEquals(new short[] { 4, 19, 27, 52 }, sc.cmdScript);
		assertArrayEquals(new String[] { "x", "x", "1", "+" }, sc.strScript[0]);
		assertArrayEquals(new int[] { 66, 62 }, sc.intScript[1]);
		assertArrayEquals(new String[] { "town" }, sc.strScript[2]);
		assertArrayEquals(new int[] { 3, 4 }, sc.intScript[2]);
		assertEquals(2, sc.getMethod("main").entranceLine);
		assertEquals(7, value("G"));
		assertEquals(2, sc.localVar.size());
		assertEquals(8, ScFuncLib.getLocalVar(sc, "L").getValue());
		// Cached under the name with ".sc".
		assertSame(sc, ScInterPreter.LoadScript(path + ".sc", null, false));
	}

	@Test
	public void quickScriptCalculatesAndJumps() throws IOException {
		String path = write(tmp.getRoot(), "calc", new Object[][] { line(0, s("x"), 5), line(0, s("y"), 0),
				// y = x * 2 - 12 = -2
				line(4, s("y", "x", "2", "*", "12", "-")),
				// y >= -2: jump over line 4
				line(3, s("y"), -2, 5), line(0, s("z"), 1),
				// a negative value is read back as a number: y = -2 + 7
				line(4, s("y", "y", "7", "+")),
				// x != 5 is false: no jump
				line(1, s("x"), 5, 8), line(0, s("z"), 2), line(52, s()), line(52, s()) }, NONE, NONE, NONE);
		ScInterPreter.regScript(ScInterPreter.LoadScript(path, null, true));
		assertEquals(5, value("y"));
		assertEquals(2, value("z"));
		assertFalse(((Script) ScInterPreter.scriptList.elementAt(0)).alive);
	}

	@Test
	public void methodCallsBindTheirOwnParameters() throws IOException {
		// main: r = add(10); r = add(1). A call pushes the line to return to, then the argument.
		String path = write(tmp.getRoot(), "method", new Object[][] { line(0, s("r"), 0), line(61, s("4")), line(61, s("10")),
				line(14, s(), 8), line(61, s("7")), line(61, s("1")), line(14, s(), 8), line(52, s()),
				// add(a): r = r + a
				line(66, s()), line(62, s("a")), line(4, s("r", "r", "a", "+")), line(63, s()), line(52, s()) },
				new Object[][] { { "main", 0, 0 }, { "add", 1, 8 } }, NONE, NONE);
		Script sc = ScInterPreter.LoadScript(path, null, true);
		ScInterPreter.regScript(sc);
		assertEquals(11, value("r"));
		assertEquals(0, sc.tempVar.size());
	}

	@Test
	public void choiceWaitsForTheAnswerAndCloses() throws IOException {
		String path = write(tmp.getRoot(), "choice", new Object[][] { line(17, s("", "Yes", "No")),
				line(1, s(ScGlobalVars.vars[2]), 0, 4), line(0, s("picked"), 1), line(52, s()),
				line(0, s("picked"), 2), line(52, s()), line(52, s()) }, NONE, NONE, NONE);
		// Even a quick script stops at the open choice.
		ScInterPreter.regScript(ScInterPreter.LoadScript(path, null, true));
		assertTrue(Global.isChoiceActive);
		assertEquals(null, ScFuncLib.getConst("picked"));
		// A logic call with no key leaves the choice open.
		game.logic();
		assertTrue(Global.isChoiceActive);

		Global.keyCode = Input.Keys.ESCAPE;
		game.logic();
		assertFalse(Global.isChoiceActive);
		game.logic();
		assertEquals(2, value("picked"));
	}

	@Test
	public void quickScriptWaitsAtAScanForItsKey() throws IOException {
		// Scan for key 5, then z = 1, then Random r in 3..3.
		String path = write(tmp.getRoot(), "scan", new Object[][] { line(19, s(), 5), line(0, s("z"), 1),
				line(30, s("r"), 3, 4), line(52, s()), line(52, s()) }, NONE, NONE, NONE);
		ScInterPreter.regScript(ScInterPreter.LoadScript(path, null, true));
		assertEquals(null, ScFuncLib.getConst("z"));
		Global.scanKey = 5;
		game.parser.run();
		assertEquals(5, value(ScGlobalVars.vars[0]));
		assertEquals(1, value("z"));
		// Random defines the variable it names.
		assertEquals(3, value("r"));
	}

	@Test
	public void replayingAUiAnimationByItsIdKeepsOneLoadOfItsSprite() throws IOException {
		String bin = PlayerrTest.writeBin(tmp.getRoot());
		Sys.spriteRoot = tmp.getRoot().getPath() + "/";
		ScFuncLib.playUIAnimation(game, "test", "boom", 1, 0, 0, 0);
		// The same id "boom" at a new position reuses the existing UI item instead of adding a
		// second one.
		ScFuncLib.playUIAnimation(game, "test", "boom", 1, 8, 8, 0);
		assertEquals(1, Global.uiItem.size());
		// loadedActionFileSum runs parallel to loadedActionFile and counts the loads of each
		// sprite file.
		assertEquals(1, Playerr.loadedActionFileSum.get(Playerr.loadedActionFile.indexOf(bin)).intValue());
	}
}
