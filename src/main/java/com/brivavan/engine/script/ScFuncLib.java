/*
 * Collects the static commands that game scripts call to act on the running game: camera and scene
 * size, map sprites and events, heroes and roles, notifications, message boxes, sound, screen
 * shake and flashes, and saves. Most commands write straight into shared static state in Global
 * and SimpleGame, or forward to the game's map manager. Message text takes one route in every
 * case. parseParamInMsg replaces [name] with variable values, getMsgColor strips colour markers
 * into Global.colorArray and Global.colorLoc and wraps the text, and parseBoxMsg stores the lines
 * in Global.textMsg. The show* commands run that route and then raise the matching active flag.
 */
package com.brivavan.engine.script;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.beans.Item;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.notifier.InfoNotify;
import com.brivavan.engine.screen.AnimatedItem;
import com.brivavan.engine.script.bean.Calcable;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.script.bean.Msg;
import com.brivavan.engine.trailer.Movie;
import com.brivavan.engine.util.Tool;

public class ScFuncLib {
	/**
	 * Values for the type argument of shock. The four-argument form also uses type as an index
	 * into SimpleGame.shockLimit.
	 */
	public static final int shockType_I = 0;
	public static final int shockType_V = 1;
	public static final int shockType_Hor = 2;
	public static final int shockType_Ran = 3;

	public static void SetCameraLoc(SimpleGame game, int x, int y) {
		// Centres the view on (x, y), using half the scene width horizontally and half the screen
		// height vertically; adjustViewPort runs last so the map can correct the new origin.
		game.mm.map.viewX = x - (Global.sceneWidth >> 1);
		game.mm.map.viewY = y - (Global.scrHeight >> 1);
		game.mm.map.adjustViewPort();
	}

	// 参数为屏幕宽高的百分比
	public static void SetSceneSize(SimpleGame game, int x, int y, int x2, int y2) {
		// Percentages of the screen, multiplied before dividing to keep integer precision; on a
		// 480-wide screen, x=25 gives 120.
		game.x = Global.scrWidth * x / 100;
		game.y = Global.scrHeight * y / 100;
		game.x2 = Global.scrWidth * x2 / 100;
		game.y2 = Global.scrHeight * y2 / 100;
	}

	public static void addBullet(MapManager mm_survive, int x, int y, int tx, int ty, int spd, int res, int frameID,
			int snipe, int wy, boolean s, boolean d, Playerr effect, int sfxID) {

	}

	public static void addPickItems(int x, int y, Item[] itemAdd) {
	}

	/**
	 * A team mate is a visible hero; the heroes follow the main hero in a chain.
	 */
	public static void addTeam(SimpleGame game, int teamId) {
		// teamId must be a valid index into mm.heroes.
		game.mm.heroes[teamId].setVisible(true);
	}

	public static void blackScreen(SimpleGame game, boolean b) {
		game.blackScreen(b);
	}

	public static void clearEnemy(SimpleGame game) {
		// Walks the map's role linked list from its start, hiding each role whose type is 3.
		Role r = game.mm.map.roleList.start;
		while (r != null) {
			if (r.type == 3)
				r.setVisible(false);
			r = r.next;
		}
	}

	public static void enterShop(SimpleGame game, int shopId, int[] rands) {
		Global.notify.addElement(new InfoNotify("进入商店！", true));
	}

	public static void gameFinish(SimpleGame game) {
		Global.notify.addElement(new InfoNotify("游戏完成！", true));
		// The notification is queued before the game switches to its cover system.
		game.setCurrSys(game.cover, -1, true, true, true);
	}

	public static void gameOver(SimpleGame game) {
		Global.notify.addElement(new InfoNotify("游戏结束！", true));
		game.setCurrSys(game.cover, -1, true, true, true);
	}

	/**
	 * 依次按常量、局部变量查找，都找不到时按道具名称查找
	 */
	public static Calcable getCalcable(Script sc, String string) {
		Calcable ca = getVar(sc, string);
		if (ca == null) {// 按道具名称查找
			ca = getItem(string);
		}
		// Null when no constant, local or temporary variable, or item has this name.
		return ca;
	}

	public static Const getConst(String name) {
		// getVar relies on a null result here to fall back to script variables.
		return (Const) Global.sconst.get(name);
	}

	/**
	 * 找出指定道具
	 */
	public static Item getItem(String name) {
		// Linear scan that skips empty slots; the first item with an equal name wins.
		for (int i = 0; i < Global.itemList.length; i++) {
			if (Global.itemList[i] != null) {
				if (Global.itemList[i].name.equals(name)) {
					return Global.itemList[i];
				}
			}
		}
		return null;
	}

	protected static Const getLocalVar(Script sc, String string) {
		// Local variables are searched before temporary ones, so a local shadows a temporary of
		// the same name. The sc argument must not be null.
		for (int i = 0; i < sc.localVar.size(); i++) {// 从局部
			if (((Const) sc.localVar.elementAt(i)).name.equals(string)) {
				return (Const) sc.localVar.elementAt(i);
			}
		}

		for (int i = 0; i < sc.tempVar.size(); i++) {// 临时变量
			if (((Const) sc.tempVar.elementAt(i)).name.equals(string)) {
				return (Const) sc.tempVar.elementAt(i);
			}
		}
		return null;
	}

	public static Mission getMission(int index) {
		// Only the upper bound is checked, so index must not be negative.
		if (index < Global.missions.length) {
			return Global.missions[index];
		}
		return null;
	}

	public static Mission getMission(String missionStrName) {
		// Unlike getItem, every slot of Global.missions must be non-null here.
		for (int i = 0; i < Global.missions.length; i++) {
			if (Global.missions[i].name.equals(missionStrName)) {
				return Global.missions[i];
			}
		}
		return null;
	}

	/**
	 * Same stripping as in Notify, but the colour arrays go to Global, so each call replaces the
	 * colours of the previous message. Each colorLoc entry is the marker's index minus the markers
	 * before it.
	 */
	public static String[] getMsgColor(String str, int width) {
		// 逐字遍历，过滤掉标记颜色用的DEFH等标记
		int counter = 0;
		for (int i = 0; i < str.length(); i++) {
			if (Msg.getColorId(str.charAt(i)) != -1) {
				counter++;
			}
		}

		Global.colorArray = new int[counter];
		Global.colorLoc = new int[counter];
		int index = 0;
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			int clr = Msg.getColorId(c);
			if (clr != -1) {
				Global.colorArray[index] = Msg.COLORS[clr];
				Global.colorLoc[index] = i - index;
				index++;
			} else {
				buf.append(c);
			}
		}
		// 将文字按照宽度切分。
		return Tool.cutString(Sys.font, buf.toString(), width);
	}

	protected static Const getVar(Script sc, String str) {
		// Constants are looked up first, so a constant hides a script variable of the same name.
		Const var = getConst(str);
		if (var == null) {// 不是常量时查找局部变量
			var = getLocalVar(sc, str);
		}
		return var;
	}

	public static void loadEnemy(MapManager loadedMap, int spx, int spy, int roleId, int count) {
		Global.notify.addElement(new InfoNotify("战斗！"));
	}

	public static void loadEvent(PMap map, int x, int y, int w, int h, int eventStyle, boolean passable, String sName,
			int roleId, boolean isQuick) {
		// 导入的脚本
		Role r = map.roleList.getRole(roleId);
		ScInterPreter.LoadScript(sName, r, isQuick);
		Gdx.app.debug("cat-engine", "find role " + r.id);

		// 新建事件
		Event evt = new Event(passable, r);
		evt.scriptName = sName;
		evt.setLoacation(map, x, y, w, h);
		evt.setQuick(isQuick);

		evt.setEventStyle(map.mm, eventStyle);
		// The event joins the map's list only after its script, location, quick flag and style are
		// set.
		map.evtList.addElement(evt);
	}

	public static void loadGame(SimpleGame game, int i) {
		game.save.loadGame(i);
	}

	public static void loadMap(SimpleGame game, String mName, int px, int py) {
		game.mm.map.loadMap(mName, px, py, false, true);
	}

	public static void loadMonitorScript(String scriptName) {
		// The script belongs to the walking hero and is marked as a monitor before being
		// registered with the interpreter.
		Script script = ScInterPreter.LoadScript(Sys.scriptRoot + scriptName, Global.walkHero, false);
		script.isMonitorScript = true;
		ScInterPreter.regScript(script);
	}

	public static void lockHero(boolean lock) {
		Global.walkHero.locked = lock;
	}

	public static void moveFocus(SimpleGame game, int x, int y) {
		// Distance from the screen centre, shifted by half a cell, to the target in view
		// coordinates. For example, x=400 with scrWidth 240, cellWidth 16 and viewX 100 gives
		// 400-128-100=172.
		Global.focusMoveX = x - ((Global.scrWidth + game.mm.map.getCellWidth()) >> 1) - game.mm.map.viewX;
		Global.focusMoveY = y - ((Global.scrHeight + game.mm.map.getCellHeight()) >> 1) - game.mm.map.viewY;
	}

	public static void parseBoxMsg(Script sc, String msgStr, int wid) {
		// Parameters are substituted before markers are stripped and text is wrapped, so
		// substituted values are wrapped with the rest of the text.
		msgStr = parseParamInMsg(sc, msgStr);
		Global.textMsg = getMsgColor(msgStr, wid);

		for (int i = 0; i < Global.textMsg.length; i++) {
			Gdx.app.debug("cat-engine", Global.textMsg[i]);
		}

	}

	/**
	 * Each [name] is replaced by its variable's value and the text between brackets is kept. For
	 * "a[x]b[y]c" with x=1 and y=2: "a" is copied, then 1, then "b" when the second '[' appears,
	 * then 2, and finally "c" after the last ']', giving "a1b2c".
	 */
	public static String parseParamInMsg(Script sc, String msgStr) {// 找出用参数代替的变量。
		// 类似用“[myMoney]”表示当前主角的金钱。
		String paramName = null;
		if (msgStr.indexOf('[') != -1) {
			StringBuffer newStr = new StringBuffer();

			int bi = msgStr.indexOf('[');// 首括号位置
			int ei = 0;// 尾括号位置
			newStr.append(msgStr.substring(0, bi));

			for (int i = bi + 1; i < msgStr.length(); i++) {
				if (msgStr.charAt(i) == ']') {
					ei = i;
					paramName = msgStr.substring(bi + 1, ei);
					// The name must resolve, because getVar returning null makes getValue throw.
					// With sc null, a name that is not a constant reaches getLocalVar and throws
					// there.
					newStr.append(getVar(sc, paramName).getValue());
				}
				if (msgStr.charAt(i) == '[') {// 出现多个[的情况
					bi = i;
					newStr.append(msgStr.substring(ei + 1, bi));
				}
			}
			// Whatever follows the last ']' is appended once, after the loop.
			int lastbi = msgStr.lastIndexOf(']');// 最后一个]的位置
			newStr.append(msgStr.substring(lastbi + 1));

			msgStr = newStr.toString();
		}
		return msgStr;
	}

	public static AnimatedBlock playAnimation(SimpleGame game, String spFile, int actId, int lx, int ly, int level,
			int freq) {
		// The block is placed and inserted into the map layer given by level; it is returned so
		// the script can keep controlling it.
		AnimatedBlock ec = new AnimatedBlock(spFile, actId, freq);
		ec.setLocation(lx, ly);
		game.mm.map.insertSprite(ec, level);
		return ec;
	}

	public static Movie playMovie(SimpleGame game, String str) {
		// Reuses the game's single movie, so a new call replaces the one playing.
		game.movie.read(str);
		game.movie.start();
		return game.movie;
	}

	/**
	 * Type 0 plays the file under Sys.soundRoot once as a sound; any other type plays it as music,
	 * looping as MusicPlayer was set up.
	 */
	public static void playSound(SimpleGame game, String s, int type) {
		if (type == 0) {
			SoundPlayer.play(Sys.soundRoot + s, false);
		} else {
			MusicPlayer.play(Sys.soundRoot + s);
		}
	}

	public static AnimatedItem playUIAnimation(SimpleGame game, String aniFile, String aniId, int loop, int x, int y,
			int act) {
		Playerr aniPlayer = new Playerr(Sys.spriteRoot + aniFile);
		AnimatedItem aniItem = null;

		// An empty aniId never matches an existing item, so each such call adds a new item.
		for (int i = 0; i < Global.uiItem.size() && !(aniId.equals("")); i++) {
			AnimatedItem uiItem = (AnimatedItem) Global.uiItem.elementAt(i);
			if (aniId.equals(uiItem.animId)) {
				// The item keeps its own player, so the one loaded above is released.
				aniPlayer.clear();
				uiItem.x = x;
				uiItem.y = y;
				uiItem.ag.playAction(act, loop);
				return uiItem;
			}
		}

		// A new item is registered under aniId so later calls with the same id reuse it.
		aniItem = new AnimatedItem(aniPlayer, x, y, act, loop);
		aniItem.animId = aniId;
		Global.uiItem.addElement(aniItem);

		return aniItem;
	}

	public static void removeAllUIItems() {
		// Takes element 0, clears it and removes it until the list is empty.
		while (Global.uiItem.size() > 0) {
			AnimatedItem ac = (AnimatedItem) Global.uiItem.elementAt(0);
			ac.clear();
			Global.uiItem.removeElement(ac);
		}
	}

	public static void removeTeam(SimpleGame game, int teamId) {
		game.mm.heroes[teamId].setVisible(false);
	}

	/**
	 * Brings the map back from its DEAD state.
	 */
	public static void revive(SimpleGame game) {
		game.mm.state = MapManager.NORMAL;
	}

	public static void saveGame(SimpleGame game, int i) {
		// With -1 the game is saved into every slot whose rmsExists entry is false, not only the
		// first; {true,false,false} saves to slots 1 and 2.
		if (i == -1) {
			for (int j = 0; j < Global.rmsExists.length; j++) {
				if (!Global.rmsExists[j]) {
					game.save.saveGame(j);
				}
			}
		} else {
			game.save.saveGame(i);
		}
	}

	public static void setConst(String name, int value) {
		// The constant must exist, since ct is used unchecked.
		Const ct = getConst(name);
		ct.setValue(value);
	}

	public static void setMainHero(MapManager mm, int roleid, Entity entity) {
		mm.setMainHeroId(roleid);
	}

	/**
	 * 设定图层中的东西是否可见
	 * 
	 * @param simpleGame
	 * @param layer
	 *            图层
	 * @param spid
	 *            物件索引
	 * @param b
	 *            是否可见
	 */
	public static void setMapSpriteVisible(SimpleGame simpleGame, int layer, int spid, boolean b) {
		// A layer value other than the three levels changes nothing; spid must be a valid index in
		// the chosen layer's array.
		switch (layer) {
		case PMap.LEVEL_BOTTOM: {
			simpleGame.mm.map.mapSprite_bottom[spid].setVisible(b);
			break;
		}
		case PMap.LEVEL_NORMAL: {
			simpleGame.mm.map.mapSprite[spid].setVisible(b);
			break;
		}
		case PMap.LEVEL_TOP: {
			simpleGame.mm.map.mapSprite_top[spid].setVisible(b);
			break;
		}
		default:
			break;
		}
	}

	public static void NpcPlayAction(Role r, int action, int count) {
		r.playActionForce(action, count);
	}

	public static void setWeather(MapManager mm, int weatherType, int level, int wind) {
		mm.setEffect(weatherType, level, wind);
	}

	public static void shock(int cnt) {
		// Unlike the other forms, cnt is not doubled and type and offsets keep their values.
		SimpleGame.shockRemain = cnt;
	}

	public static void shock(int cnt, int type) {
		// Doubles the count, so cnt=3 gives 6, and resets the shake offsets to zero.
		SimpleGame.shockRemain = cnt << 1;
		SimpleGame.shockType = (byte) type;
		SimpleGame.shockY = 0;
		SimpleGame.shockX = 0;
	}

	public static void shock(int cnt, int type, int limit, int displace) {
		SimpleGame.shockRemain = cnt << 1;
		SimpleGame.shockType = (byte) type;
		// type must be a valid index into SimpleGame.shockLimit.
		SimpleGame.shockLimit[type] = limit;
		SimpleGame.shock_displace = displace;
	}

	public static void showChoice(Script sc, String text, String choice1, String choice2) {
		// As for a list, a text that does not start with a marker gets the 'D' marker, since
		// drawMsg needs one.
		boolean addPrefix = true;
		for (int j = 0; j < Msg.LABELS.length; j++) {
			// The length check lets an empty text get the prefix; showListChoice reads charAt(0)
			// without this check.
			if (text.length() > 0 && text.charAt(0) == Msg.LABELS[j]) {
				addPrefix = false;
				break;
			}
		}
		if (addPrefix) {
			text = 'D' + text;
		}
		parseBoxMsg(sc, text, SimpleGame.txtW);
		Global.choiceSelect1 = choice1;
		Global.choiceSelect2 = choice2;
		Global.isChoiceActive = true;
		SimpleGame.drawNum = 0;
	}

	public static void showInfo(String text, boolean forceEnd) {
		Global.notify.addElement(new InfoNotify(text, forceEnd));
	}

	public static void showListChoice(Script sc, String text, String[] listItems) {
		// 首字符不是标记（LABELS）时，在前面补一个'D'标记。
		boolean addPrefix = true;
		for (int j = 0; j < Msg.LABELS.length; j++) {
			if (text.charAt(0) == Msg.LABELS[j]) {
				addPrefix = false;
				break;
			}
		}

		if (addPrefix) {
			text = 'D' + text;
		}

		// The list text is wrapped to three quarters of the screen minus 50; a 480-wide screen
		// gives 310.
		parseBoxMsg(sc, text, (Global.scrWidth >> 2) * 3 - 50);
		Global.listBoxMsg = listItems;
		Global.isListBoxActive = true;
	}

	public static void showMsgBox(Script sc, int roleid, int iconAction, String msg) {
		Global.textBoxNPC = roleid;
		// Only a role id of 0 or more parses text; with -1 Global.textMsg keeps the previous
		// message, yet the box is still activated below.
		if (roleid > -1) {
			String iconPath = Global.npcList[roleid].iconFile;
			if (iconPath.equals("")) {
				if (SimpleGame.msgIcon != null) {
					SimpleGame.msgIcon.clear();
					SimpleGame.msgIcon = null;
				}
				parseBoxMsg(sc, msg, SimpleGame.txtW);
			} else {// 存在图标。
				// The icon is rebuilt only when the loaded path does not end with this icon name
				// plus ".bin". Otherwise the current one is reused and only replays action iconAction.
				if (SimpleGame.msgIcon != null
						&& !(SimpleGame.msgIcon.ag.path.endsWith(iconPath + ".bin"))) {
					SimpleGame.msgIcon.clear();
					SimpleGame.msgIcon = null;
					SimpleGame.msgIcon = new Playerr(Sys.spriteRoot + iconPath);
				} else if (SimpleGame.msgIcon == null) {
					SimpleGame.msgIcon = new Playerr(Sys.spriteRoot + iconPath);
				}
				SimpleGame.msgIcon.playAction(iconAction, 1);
				parseBoxMsg(sc, msg, SimpleGame.txtW);
			}
		}
		Global.isTextBoxActive = true;
		SimpleGame.drawNum = 0;
		Global.resetKeyState();
	}

	public static void showNpcEmo(SimpleGame game, int roleid, int emoid) {
		// A negative emoid or an unknown roleid changes nothing.
		if (emoid > -1) {
			Role r = game.mm.map.roleList.getRole(roleid);
			if (r != null) {
				r.showEmo(emoid);
			}
		}
	}

	public static void showStory(SimpleGame simpleGame, Script sc) {
		// String argument 0 is the image path and argument 1 is the message; an empty path keeps
		// any previous story screen.
		String imgpath = sc.getStrValue(0);
		if (!imgpath.equals("")) {
			simpleGame.storyScreen = new Playerr(Sys.spriteRoot + imgpath);
		}

		String msg = sc.getStrValue(1);
		parseBoxMsg(sc, msg, SimpleGame.storyWidth);

		Global.isStoryScreenActive = true;
		// The story text starts at x 20 with y at the screen height.
		Global.storyX = 20;
		Global.storyY = Global.scrHeight;
	}

	public static void shutDownMap(SimpleGame simpleGame, boolean b) {
		simpleGame.mm.map.shutDownMap = b;
	}

	public static void splash(int cnt, int col, int col2) {
		// The count is doubled, as in the two- and four-argument shock forms.
		SimpleGame.splashRemain = cnt << 1;
		SimpleGame.splashColor = col;
		SimpleGame.splashColor2 = col2;
	}

	public static void startGame(SimpleGame game) {
		// The default start state is set before the default map loads.
		game.mm.initDefaultStart();
		game.mm.loadDefaultMap();
	}

	public static void stopAllScripts() {
		// This also drops monitor scripts registered through regScript.
		ScInterPreter.scriptList.removeAllElements();
	}

	/**
	 * Stops all music.
	 */
	public static void stopSound(SimpleGame game) {
		// Stops each music index; sounds played through SoundPlayer are not touched.
		for (int i = 0; i < MusicPlayer.musics.length; i++) {
			MusicPlayer.stop(i);
		}
	}

	public static void walkNpc(Role r, int tx, int ty) {
		r.walkTo(tx, ty);
	}

}
