/*
 * Runs one game frame for the engine and owns its subsystems. The constructor builds the cover,
 * map, movie, script interpreter and save manager, and registers them. Each frame, logic() either
 * feeds input to whichever script overlay is open (text, choice, list or story) or runs the
 * script, then hands control to the current subsystem. render() paints that subsystem, offset by
 * any active shake, and renderHUD() draws loading, overlays, notifications and the splash on top.
 * State is shared through static fields here and in Global, and setCurrSys switches which
 * subsystem receives paint and input calls.
 */
package com.brivavan.engine;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.cover.CoverManager;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.notifier.Notify;
import com.brivavan.engine.screen.UIItem;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScGlobalVars;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.storage.SaveManager;
import com.brivavan.engine.trailer.Movie;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Vector;

public class SimpleGame extends BaseGame {
	public static final int CHANGE_BLOCK = 0;

	public static int spacerY = 5;
	public static int spacerX = 25;
	public static int storyWidth = Global.scrWidth - spacerX * 2;
	public static int msgW = Global.scrWidth;
	private static int maxLine = 2;
	/**
	 * Height fits maxLine lines plus top and bottom padding, e.g. a font height of 20 gives
	 * 2*20+5*2 = 50, and msgY then puts the box flush with the bottom of the screen.
	 */
	public static int msgH = (Sys.fontHeight * maxLine) + spacerY * 2;
	public static int msgX = 0;
	public static int msgY = Global.scrHeight - msgH;
	/**
	 * The text area sits inside the message box, inset by spacerX and spacerY; setMsgBox
	 * recomputes these when the box moves.
	 */
	public static int txtX = msgX + spacerX;
	public static int txtY = msgY + spacerY;
	public static int txtW = msgW - spacerX * 2;
	public static int txtH = msgH - spacerY * 2;

	/**
	 * While splashRemain is above zero, renderHUD calls drawSplash, which flashes the full screen
	 * between the two colours and counts this down.
	 */
	public static int splashRemain;
	public static int splashColor;
	public static int splashColor2;

	public static int shockX;
	public static int shockY;
	public static int shockRemain;
	public static int shockType;
	/**
	 * Swing limit in pixels, indexed by shockType; the random type does not read its entry.
	 */
	public static int[] shockLimit = new int[] { 10, 2, 10, 2 };
	public static int shock_displace = 2;

	/**
	 * A value of loadingMax means no loading screen. While loadingProgress is below loadingStop,
	 * logic and the world pointer handlers return early.
	 */
	public static final int loadingMax = 100;
	public static int loadingProgress = loadingMax;
	public static int loadingStop = 0;
	public static boolean showLoading;

	/**
	 * Starts the loading screen at the given percent. drawLoading then climbs one step per frame
	 * up to loadingStop, and hides the screen again at 100.
	 */
	public static void setLoadingProgress(int progress) {
		loadingProgress = progress;
		showLoading = true;
	}

	// 当前已打印的文字数量
	public static int drawNum = 0;

	public static final int shockType_I = 0;
	public static final int shockType_V = 1;
	public static final int shockType_Hor = 2;// 用于左右抖动
	public static final int shockType_Ran = 3;// 用于随机

	/**
	 * Speaker icon, released and nulled when the text box closes.
	 */
	public static Playerr msgIcon;

	public static SimpleGame instance;
	public Vector subSys = new Vector();
	/**
	 * Starts as a NullSystem, so paint, logic and input calls have a target before the first
	 * setCurrSys.
	 */
	public SubSys currSubSys = new NullSystem();
	public SubSys lastSubSys;
	private Platform platform;

	public int x;
	public int y;
	public int currX;
	public int currY;
	public int x2 = Global.scrWidth;
	public int y2 = Global.scrHeight;
	public int currX2 = Global.scrWidth;
	public int currY2 = Global.scrHeight;

	public boolean shockUp = true;
	public boolean shockLeft = true;

	public MapManager mm;
	public SubSys cover;
	public SaveManager save;

	private boolean changingScene;
	public int changeState;
	private boolean black;
	private boolean paused;

	public Movie movie;
	public ScInterPreter parser;

	/**
	 * Index in Global.textMsg of the first line on the shown page; it moves forward by maxLine per
	 * page.
	 */
	private int startLine;
	private int rollCounter;
	private int blockCounter;

	public Playerr storyScreen;
	private int storyScrollSpeed = 1;
	/**
	 * drawStoryScreen moves the text by storyScrollSpeed once every storyScrollSpeedDelayLimit
	 * frames.
	 */
	private int storyScrollSpeedDelayLimit = 2;// 每隔几帧滚动一次
	private int storyScrollSpeedDelay;

	/**
	 * Story lines above this Y are not drawn, and the story closes once all text has passed it.
	 */
	public int storyFontMinY = 0;

	public SimpleGame() {
		// instance is assigned before the managers are built, and each manager receives this game.
		instance = this;
		save = new SaveManager(this);
		cover = new CoverManager(this);
		mm = new MapManager(this);
		movie = new Movie(this);
		parser = new ScInterPreter(this);
		onLoadFinish();
	}

	public void addSubSys(SubSys ss) {
		subSys.addElement(ss);
	}

	@Override
	public void stop() {
		platform.exit();
	}

	/**
	 * The choice text in the message box, and above its right end the two options: Confirm takes
	 * the first, Cancel the second.
	 */
	protected void drawChoiceBox(Graphics g) {
		drawBox(g, msgX, msgY, msgW, msgH);
		drawMsg(g, txtX, txtY, txtW, txtH);
		// The option box is as wide as the longer option plus both margins, and its height of two
		// lines plus padding ends exactly at msgY, e.g. with h 20 it starts at msgY-50.
		float h = g.getFont().getHeight();
		float w = Math.max(g.getFont().stringWidth(Global.choiceSelect1), g.getFont().stringWidth(Global.choiceSelect2))
				+ spacerX * 2;
		float x = msgX + msgW - w;
		float y = msgY - h * 2 - spacerY * 2;
		drawBox(g, x, y, w, h * 2 + spacerY * 2);
		g.setColor2D(0xffffffff);
		g.drawString(Global.choiceSelect1, x + spacerX, y + spacerY, Graphics.LEFT_TOP);
		g.drawString(Global.choiceSelect2, x + spacerX, y + spacerY + h, Graphics.LEFT_TOP);
	}

	/**
	 * A box in the middle of the screen, three quarters of its width: the title lines, then the
	 * entries, the selected one (ScGlobalVars.vars[2]) in yellow.
	 */
	protected void drawList(Graphics g) {
		float h = g.getFont().getHeight();
		// Three quarters of the screen width, taken after dividing by 4, e.g. 480 gives 120*3 =
		// 360.
		int w = (Global.scrWidth >> 2) * 3;
		float bh = (Global.textMsg.length + Global.listBoxMsg.length) * h + spacerY * 2;
		float x = (Global.scrWidth - w) >> 1;
		float y = (Global.scrHeight - bh) / 2;
		drawBox(g, x, y, w, bh);
		x += spacerX;
		y += spacerY;
		g.setColor2D(0xffffffff);
		for (int i = 0; i < Global.textMsg.length; i++, y += h) {
			g.drawString(Global.textMsg[i], x, y, Graphics.LEFT_TOP);
		}
		// Reads the same Const that logicScriptAgent changes with Up and Down.
		int selected = ScFuncLib.getConst(ScGlobalVars.vars[2]).getValue();
		for (int i = 0; i < Global.listBoxMsg.length; i++, y += h) {
			g.setColor2D(i == selected ? 0xffffff00 : 0xffffffff);
			g.drawString(Global.listBoxMsg[i], x + spacerX, y, Graphics.LEFT_TOP);
		}
	}

	/**
	 * A dark, half transparent box with a white frame.
	 */
	private void drawBox(Graphics g, float x, float y, float w, float h) {
		g.setColor2D(0xc0000000);
		g.fillRect(x, y, w, h);
		g.setColor2D(0xffffffff);
		g.drawRect(x, y, w, h);
	}

	/**
	 * Resets the text area too, so a setTxtBox call must come after this one or it is overwritten.
	 */
	public void setMsgBox(int x, int y, int w, int h) {
		msgX = x;
		msgY = y;
		msgW = w;
		msgH = h;
		txtX = msgX + spacerX;
		txtY = msgY + spacerY;
		txtW = msgW - spacerX * 2;
		txtH = msgH - spacerY * 2;
	}

	public void setTxtBox(int x, int y, int w, int h) {
		txtX = x;
		txtY = y;
		txtW = w;
		txtH = h;
	}

	//<summary>
	//绘制剧情框
	//</summary>
	protected void drawMsgBox(Graphics g) {
		drawBox(g, msgX, msgY, msgW, msgH);
		// The speaker's icon is drawn at the box's top left corner.
		if (msgIcon != null) {
			msgIcon.playAction();
			msgIcon.paint(g, msgX + spacerX, msgY);
		}
		drawMsg(g, txtX, txtY, txtW, txtH);
	}

	/**
	 * Typewriter effect: every call reveals one more character, because drawNum grows by one per
	 * frame and drawing stops once drawn reaches it. strLength is the running character offset
	 * across all lines and selects the colour from Global.colorLoc and Global.colorArray.
	 */
	protected void drawMsg(Graphics g, int sx, int y, int w, int h) {
		// Incremented before drawing, so the first call shows one character and later calls one
		// more each.
		drawNum++;

		g.setColor2D(0xffffffff);
		int x = sx;
		int height = (int) g.getFont().getHeight();
		int strLength = 0;
		int drawn = 0;// 计数已经打印的文字

		// Adds the lengths of earlier pages, so strLength is a global offset into the colour
		// positions.
		for (int i = 0; i < startLine; i++) {
			strLength += Global.textMsg[i].length();
		}

		// Picks the colour in effect at the page start: the entry before the first colorLoc above
		// strLength. For example, with colorLoc {0,5,12} and strLength 7 that is index 1. colorLoc
		// is read as ascending, with its first entry no greater than strLength. When strLength
		// equals the last entry, nothing is set here, but the inner loop sets it on the first
		// character.
		if (strLength <= Global.colorLoc[Global.colorLoc.length - 1]) {
			for (int i = 0; i < Global.colorLoc.length; i++) {
				if (strLength < Global.colorLoc[i]) {
					g.setColor2D(Global.colorArray[i - 1]);
					break;
				}
			}
		} else {
			g.setColor2D(Global.colorArray[Global.colorLoc.length - 1]);
		}

		// Shows at most maxLine lines per page, and x returns to sx for each new line.
		for (int li = startLine; li < Global.textMsg.length && li < startLine + maxLine; li++, y += height, x = sx) {
			for (int i = 0; i < Global.textMsg[li].length(); i++) {
				// Switches colour exactly when the running offset reaches a colorLoc position.
				for (int nts = 0; nts < Global.colorLoc.length; nts++) {
					if (strLength == Global.colorLoc[nts]) {
						g.setColor2D(Global.colorArray[nts]);
						break;
					}
				}
				char s = Global.textMsg[li].charAt(i);
				g.drawChar(s, x, y, Graphics.LEFT_TOP);
				x += g.getFont().charWidth(s);
				strLength++;
				drawn++;
				if (drawn == drawNum) {
					return;
				}
			}
		}
	}

	public void drawSplash(Graphics g) {
		// Colours alternate by parity, e.g. splashRemain 4 gives splashColor, splashColor2,
		// splashColor, splashColor2 over four frames.
		if (splashRemain % 2 == 0) {
			g.setColor2D(splashColor);
		} else {
			g.setColor2D(splashColor2);
		}
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		splashRemain--;
	}

	public void drawShock(Graphics g) {
		shockRemain--;
		if (shockType == shockType_Ran) {
			// Subtracting 5 centres the random offsets around zero.
			shockX = Tool.getRandomIn(0, 10) - 5;
			shockY = Tool.getRandomIn(0, 10) - 5;
			return;
		}
		if (shockUp) {
			shockY -= shock_displace;
			if (shockY < -shockLimit[shockType]) {
				shockUp = false;
				shockLeft = !shockLeft;
			}
		} else {
			shockY += shock_displace;
			if (shockType == shockType_V) {
				if (shockY >= 0) {
					shockUp = true;
				}
			} else if (shockY > shockLimit[shockType]) {
				shockUp = true;
			}
		}
		if (shockType == shockType_V) {
			if (shockLeft) {
				shockX = shockUp ? shockY : -shockY;
			} else {
				shockX = shockUp ? -shockY : shockY;
			}
		}
	}

	/**
	 * Translates back by the offsets render passed to paint, with x and y swapped for the
	 * horizontal type as render does.
	 */
	public void endShock(Graphics g) {
		if (shockType == shockType_Hor) {
			g.translate(-shockY, -shockX);
		} else {
			g.translate(-shockX, -shockY);
		}
	}

	/**
	 * For the text box, the first press completes the page and the next one turns it. The page end
	 * adds the lengths of the current line and the next, e.g. 10 and 8 give 18; a press at drawNum
	 * 5 jumps to 18, and the next moves startLine by maxLine or closes the box after the last
	 * page.
	 */
	public void logicScriptAgent() {
		if (Global.isTextBoxActive) {
			if (Global.Fire()||Global.pointerPressed) {
				// 取两行的长度
				int end = Global.textMsg[startLine].length();
				if (Global.textMsg.length > startLine + 1) {
					end += Global.textMsg[startLine + 1].length();
				}
				if (drawNum < end) {
					drawNum = end;
				} else {
					if (startLine + maxLine >= Global.textMsg.length) {
						startLine = 0;
						if (msgIcon != null) {
							msgIcon.clear();
							msgIcon = null;
						}
						Global.isTextBoxActive = false;
					} else {
						drawNum = 0;
						startLine += maxLine;
						Gdx.app.debug("cat-engine", "nextLine maxline=" + maxLine + " start=" + startLine);
					}
				}
			}
		} else if (Global.isStoryScreenActive) {
			if (Global.Cancel()) {
				hideStoryScreen();
			} else {
				// Set on every frame of the story screen where Cancel is not pressed.
				storyScrollSpeed = 2;
			}

		} else if (Global.isChoiceActive) {
			Const c = ScFuncLib.getConst(ScGlobalVars.vars[2]);
			if (Global.Confirm()) {
				// Confirm stores 0 and Cancel stores 1, the order drawChoiceBox lists the options.
				c.setValue(0);
				Global.isChoiceActive = false;
			} else if (Global.Cancel()) {
				c.setValue(1);
				Global.isChoiceActive = false;
			}
		}

		else if (Global.isListBoxActive) {
			Const c = ScFuncLib.getConst(ScGlobalVars.vars[2]);
			if (Global.Up()) {
				// Adding the length before subtracting keeps the modulo non-negative, e.g. length
				// 3 and value 0 with Up gives (0+3-1)%3 = 2; Down wraps 2 to 0.
				c.setValue((c.getValue() + Global.listBoxMsg.length - 1) % Global.listBoxMsg.length);
			} else if (Global.Down()) {
				c.setValue((c.getValue() + Global.listBoxMsg.length + 1) % Global.listBoxMsg.length);
			} else if (Global.Fire()) {
				Global.isListBoxActive = false;
			}
		}
		// Runs on every call, so each key press is used by one frame only.
		Global.resetKeyState();
	}

	private void hideStoryScreen() {
		Global.isStoryScreenActive = false;
		if (storyScreen != null) {
			storyScreen.clear();
			storyScreen = null;
		}
	}

	protected void drawStoryScreen(Graphics g) {
		g.setColor2D(0xff000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		g.setColor2D(0xffffffff);

		// Line i sits at storyY + i*fontHeight, and it is drawn only while strictly between
		// storyFontMinY and the bottom of the screen.
		for (int i = 0; i < Global.textMsg.length; i++) {
			if ((Global.storyY + (i * g.getFont().getHeight()) > storyFontMinY)
					&& (Global.storyY + (i * g.getFont().getHeight()) < Global.scrHeight)) {
				Painter.drawString(g, Global.textMsg[i], Global.storyX, Global.storyY + (i * g.getFont().getHeight()),
						Graphics.LEFT_TOP);
			}
		}
		if (storyScreen != null) {
			storyScreen.playAction(0, -1);
			storyScreen.paint(g, Global.scrWidth >> 1, Global.scrHeight >> 1);
		}

		// With the limit 2, the text moves every second frame.
		storyScrollSpeedDelay = (storyScrollSpeedDelay + 1) % storyScrollSpeedDelayLimit;
		if (storyScrollSpeedDelay == 0) {
			Global.storyY -= storyScrollSpeed;
		}

		// 文字全部滚出后关闭剧情
		if (Global.storyY + Global.textMsg.length * g.getFont().getHeight() < storyFontMinY) {
			hideStoryScreen();
		}

		g.setColor2D(0xffffffff);
		Painter.drawString(g, "跳过", Global.scrWidth, Global.scrHeight, Graphics.RIGHT_BOTTOM);

	}

	private void renderScene(Graphics g) {

	}

	private void setChangeScene(int type) {
	}

	@Override
	public void logic() {
		// The frame counter advances even while paused or loading.
		Global.MAIN_LOOP++;

		if (isPaused() || loadingProgress < loadingStop) {
			return;
		}

		// 消息或剧情界面打开时由其处理输入，否则运行脚本
		if (Global.isTextBoxActive || Global.isListBoxActive || Global.isChoiceActive || Global.isStoryScreenActive) {
			logicScriptAgent();
		} else if (!Global.notifing || !Global.currNotify.blocking) {
			parser.run();
		}
		checkLogic();

	}

	/**
	 * Nothing runs during loading or a scene change. A blocking notification keeps the subsystem
	 * idle until Confirm closes it.
	 */
	public void checkLogic() {
		if (loadingProgress < loadingMax) {
			return;
		}
		if (changingScene) {
			return;
		}
		if ((Global.notifing) && (Global.currNotify.blocking)) {
			if (Global.Confirm()) {
				Global.currNotify.notifyClose();
				Global.resetKeyState();
			}
		} else if (!changingScene) {
			currSubSys.logic();
		}
	}

	@Override
	public void render(Graphics g) {
		g.setColor2D(0xff000000);
		g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
		if ((loadingProgress >= loadingMax) && (!black)) {
			if (shockRemain > 0) {
				drawShock(g);
				if (shockType == shockType_Hor) {
					currSubSys.paint(g, shockY, shockX);
				} else {
					currSubSys.paint(g, shockX, shockY);
				}
				endShock(g);
			} else {
				currSubSys.paint(g, 0, 0);
			}
		}
	}

	/**
	 * Draw order matters: subsystem HUD, script overlay, UI items on the map only, notifications,
	 * and the splash last, which covers everything.
	 */
	public void renderHUD(Graphics g) {
		if (loadingProgress < loadingMax) {
			drawLoading(g);
			return;
		}

		if (!black) {
			currSubSys.paintHUD(g);
		}

		drawScript(g);

		// UIItem
		if (currSubSys instanceof MapManager) {
			for (int i = 0; i < Global.uiItem.size(); i++) {
				UIItem it = (UIItem) Global.uiItem.elementAt(i);
				it.paint(g, 0, 0);
			}
		}

		/** 显示notify */
		if (!Global.notifing) {
			if (Global.notify.size() > 0) {
				nextNotify();
			}
		} else {
			if (Global.currNotify.isTimeout()) {
				nextNotify();
			} else {
				Global.currNotify.paint(g);
			}
		}

		if (splashRemain > 0)
			drawSplash(g);
		if (changingScene)
			renderScene(g);
	}

	private void drawScript(Graphics g) {
		if (Global.isTextBoxActive) {
			drawMsgBox(g);
		} else if (Global.isChoiceActive) {
			drawChoiceBox(g);
		} else if (Global.isListBoxActive) {
			drawList(g);
		} else if (Global.isStoryScreenActive) {
			drawStoryScreen(g);
		}
	}

	public void forceRepaint() {
		// Repaints once for each step from loadingProgress up to loadingStop, both read once at
		// the start, with a 1 ms pause between.
		for (int i = loadingProgress; i < loadingStop; i++) {
			mm.game.repaint();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				CatLog.printError(e);
			}
		}

	}

	public void drawLoading(Graphics g) {
		// Progress climbs by one per call until loadingStop and resets only at exactly loadingMax.
		// With a lower loadingStop, progress stays there and renderHUD keeps drawing this screen.
		if (showLoading) {
			if (loadingProgress < loadingStop) {
				loadingProgress++;
			}
			g.setColor2D(0xffffffff);
			Painter.drawString(g, "载入中" + loadingProgress + "%", Global.scrWidth >> 1, Global.scrHeight >> 1, Graphics.TOP_HCENTER);

			if (loadingProgress == loadingMax) {
				loadingStop = 0;
				showLoading = false;
			}
		}
	}

	public void onLoadFinish() {
		// Registers the three subsystems, and the map manager and interpreter are handed to the
		// save manager's needStore list.
		subSys.addElement(cover);
		subSys.addElement(mm);
		subSys.addElement(movie);

		save.needStore.addElement(mm);
		save.needStore.addElement(parser);
	}

	@Override
	public void init() {

	}

	public static void nextNotify() {
		// Starts the oldest queued notification and removes it from the queue. With an empty
		// queue, it clears notifing and currNotify.
		if (Global.notify.size() != 0) {
			Global.notifing = true;
			Notify notify = (Notify) Global.notify.elementAt(0);
			notify.sendNotify();
			Global.notify.removeElement(notify);
		} else {
			Global.notifing = false;
			Global.currNotify = null;
		}
	}

	@Override
	public void setPlatform(Platform p) {
		platform = p;
	}

	/**
	 * Order: switch current and last, optionally clear the old subsystem and init the new one. A
	 * changeType of -1 ends any scene change, and key state is reset so a press does not carry
	 * into the new subsystem.
	 */
	public void setCurrSys(SubSys sys, int changeType, boolean freeLast, boolean initCurr, boolean changeState) {
		Gdx.app.debug("cat-engine", "====SimpleGame.setGameState from" + currSubSys + " ");
		lastSubSys = currSubSys;
		currSubSys = sys;
		Gdx.app.debug("cat-engine", "====to " + currSubSys);
		if (freeLast) {
			Gdx.app.debug("cat-engine", "====" + lastSubSys + " clear");
			lastSubSys.clear();
		}
		if (initCurr) {
			Gdx.app.debug("cat-engine", "====" + currSubSys + " init");
			currSubSys.init();
		}
		if (changeType != -1) {
			setChangeScene(changeType);
		} else {
			changingScene = false;
		}
		Global.resetKeyState();
	}

	/**
	 * Hides the subsystem paint and HUD only; script overlays, notifications and the splash still
	 * draw.
	 */
	public void blackScreen(boolean b) {
		black = b;
	}

	@Override
	public void pause() {
		currSubSys.pause();
		paused = true;
	}

	@Override
	public void resume() {
		currSubSys.resume();
		paused = false;
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

	@Override
	public void clear() {

	}

	/**
	 * World pointer events are dropped while loading is below loadingStop, while the HUD handlers
	 * below always forward.
	 */
	@Override
	public void pointerDragged(float x, float y, int pointer) {
		super.pointerDragged(x, y, pointer);
		if (loadingProgress < loadingStop) {
			return;
		}
		currSubSys.pointerDragged(x, y, pointer);
	}

	@Override
	public void pointerPressed(float x, float y, int pointer) {
		super.pointerPressed(x, y, pointer);
		if (loadingProgress < loadingStop) {
			return;
		}
		currSubSys.pointerPressed(x, y, pointer);
	}

	@Override
	public void pointerReleased(float x, float y, int pointer) {
		super.pointerReleased(x, y, pointer);
		if (loadingProgress < loadingStop) {
			return;
		}
		currSubSys.pointerReleased(x, y, pointer);
	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {
		super.HUDPointerPressed(x, y, pointer);
		currSubSys.HUDPointerPressed(x, y, pointer);
	}

	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {
		super.HUDPointerDragged(x, y, pointer);
		currSubSys.HUDPointerDragged(x, y, pointer);
	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
		super.HUDPointerReleased(x, y, pointer);
		currSubSys.HUDPointerReleased(x, y, pointer);
	}

	public void resetRect() {// 让整个窗口的绘制区域回到初始位置，x=currX=y=currY=0；
		currX = y = currY = x = 0;
		currX2 = x2 = Global.scrWidth;
		currY2 = y2 = Global.scrHeight;
	}

	@Override
	public void keyPressed(int key) {
		super.keyPressed(key);
	}

	@Override
	public void repaint() {
		// Does nothing until setPlatform has been called, and otherwise also services pending
		// repaints.
		if (platform != null) {
			platform.repaint();
			platform.serviceRepaints();
		}
	}

}
