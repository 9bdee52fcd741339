/*
 * Runs the map mode of the game. Each logic tick advances the PMap and moves roles. In the normal
 * state it also checks map events, tile jumps and the walking hero's own logic. Painting draws the
 * map, one nearby role's name, an optional rain, snow or fog layer and the place name. The heroes
 * share one array in which mainHeroId marks the leader and the others are chained to follow it,
 * while Global.walkHero and Global.focusNpc are kept on the leader. save and load write and read
 * the main hero index, each hero's visibility and then the map, in that order.
 */
package com.brivavan.engine.map;

import com.badlogic.gdx.Gdx;
import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.beans.Mission;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.RoleList;
import com.brivavan.engine.map.sprite.ai.AIList;
import com.brivavan.engine.notifier.InfoNotify;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;

public class MapManager extends BaseSystem {

	/**
	 * NORMAL and DEAD are values of state, while RAIN, SNOW and FOG are values of weatherType.
	 * DEAD and RAIN share the value 1, but the code compares them against different fields.
	 */
	public static final int NORMAL = 0, DEAD = 1, RAIN = 1, SNOW = 2, FOG = 3;

	/**
	 * Length of the heroes array that initHero builds. It is read only when resetSettings calls
	 * initHero.
	 */
	public int heroSum = 1;

	// Effect
	public int blurIndex;
	public int blur = -1;

	public int[] amount = { 100, 103, 106, 109, 112, 114, 116 };

	public SimpleGame game;

	public Entity entity;
	public PMap map;

	public Role[] heroes;
	private int mainHeroId;
	public int state;

	private static final String heroScript = "hero";

	/**
	 * heroes stays null until resetSettings runs initHero, so getMainHero returns null before
	 * that.
	 */
	public MapManager(final SimpleGame game) {
		this.game = game;
		entity = new Entity(this);
		initMap();
		state = NORMAL;
	}

	/**
	 * Focus and movement keep running while dead. Pressing fire returns state to NORMAL and queues
	 * a notice.
	 */
	private void caseDead() {
		if (Global.focusMoveX == 0 && Global.focusMoveY == 0) {
			map.setFocusByRole();
		}
		roleMove();
		if (Global.Fire()) {
			state = NORMAL;
			Global.notify.addElement(new InfoNotify("\u9700\u8981\u56de\u4e3b\u754c\u9762\uff01", true));
		}
	}
	
	/**
	 * Every hero's pre/next links are cleared before any hero is appended, so links left from an
	 * earlier list do not carry into the new one. A null heroes array adds nothing.
	 */
	public void addHeroes(RoleList roleList) {
		for (int j = 0; heroes != null && j < heroes.length; j++) {
			heroes[j].pre = null;
			heroes[j].next = null;
		}
		for (int j = 0; heroes != null && j < heroes.length; j++) {
			heroes[j].reload();
			roleList.add(heroes[j]);
		}
	}

	protected void caseNormal() {
		if (Global.focusMoveX == 0 && Global.focusMoveY == 0) {
			map.setFocusByRole();
		}
		roleMove();

		// While a script is active only focus and movement run this tick. Events, jump checks and
		// hero logic wait.
		if (!Global.noneActiveScript) {
			return;
		}

		// Events are checked only while the main hero stands. The first event whose checkEvent
		// returns true ends the scan, so at most one event fires per tick.
		for (int i = 0; i < map.evtList.size(); i++) {
			Event evt = (Event) map.evtList.elementAt(i);
			if (getMainHero().isStand()) {// 没走路时才检查
				if (evt.checkEvent(this)) {
					break;
				}
			}
		}

		Role role = Global.walkHero;
		if (role.notifyChangedTile) {
			map.checkJump(role.x, role.y);
		}

		// The hero's own logic runs only when it is unlocked, not mid-step (moveX and moveY are
		// both 0) and not following a path.
		if (!role.isLocked()) {
			if (role.moveX == 0 && role.moveY == 0 && !role.inPath()) {
				role.logic();
			}
		}
	}

	@Override
	public void clear() {
		game.resetRect();
		map.clear();
	}

	public void clearFollowPath() {
		if (heroes == null) {
			return;
		}
		for (int i = 0; i < heroes.length; i++) {
			heroes[i].clearFollowPath();
		}
	}

	protected void drawNormal(Graphics g, float dx, float dy) {
		map.paint(g, dx, dy, true);

		// At most one name is drawn: the first visible role, in list order, that is not the main
		// hero and is close to it.
		for (Role role = map.roleList.start; role != null; role = role.next) {
			if (role.id != getMainHero().id && role.isVisible() && getMainHero().closeTo(role)) {
				role.drawName(g);
				break;
			} 
		}

		// A weatherType of 0 means no weather layer.
		if (weatherType > 0) {
			drawWeatherEffect(g);
		}

		if (Sys.DEBUG_DRAW_ON) {
			for (int i = 0; i < map.evtList.size(); i++) {
				((Event) map.evtList.elementAt(i)).paint(g, map.viewX, map.viewY);
			}
		}
		// The place name is drawn last, so it sits above the map and the weather.
		Painter.drawString(g, map.mapPlace, 0, 0, Graphics.LEFT | Graphics.TOP, 0, 0xffffff);

	}

	private Image imgFog, imgFog1, imgFog2;
	private int[] fogx, fogy;
	private boolean[] fogType;
	/**
	 * Particle count shared by every weather effect. Each init overwrites it, and renderRain and
	 * renderFog loop up to it, so it must belong to the current effect.
	 */
	int sum;
	private int fogSpeed;

	/**
	 * Two patches per level, so level 3 gives 6. fogSpeed is wWind pixels per frame, and its sign
	 * picks the drift direction.
	 */
	private void initFog() {
		imgFog = Tool.getImage(Sys.addPngRoot + "fog.png");
		imgFog1 = Tool.getImage(Sys.addPngRoot + "fog01.png");
		imgFog2 = Tool.getImage(Sys.addPngRoot + "fog02.png");

		sum = wLevel * 2;
		fogSpeed = wWind;
		fogx = new int[sum];
		fogy = new int[sum];
		fogType = new boolean[sum];
		for (int j = 0; j < sum; j++) {
			fogx[j] = Tool.getRandom(Global.scrWidth);
			fogy[j] = Tool.getRandom(Global.scrHeight);
			fogType[j] = Tool.getRandomBoolean();
		}

	}

	public int wLevel;
	public int wWind;

	/**
	 * Builds heroSum hidden A* roles of type 1. walkHero points at heroes[0] until setMainHeroId
	 * picks the leader.
	 */
	protected void initHero() {
		heroes = new Role[heroSum];
		for (int i = 0; i < heroSum; i++) {
			heroes[i] = new Role(i, null, entity, map);
			heroes[i].setMoveStyle(AIList.ASTAR);
			heroes[i].setVisible(false);
			heroes[i].type = 1;
		}
		Global.walkHero = heroes[0];
	}

	protected void initMap() {
		map = new PMap(this);
	}

	int[] snowx, snowy;
	boolean[] left;
	int[] speed, speedy;
	int[] size;

	/**
	 * Sixty-four flakes per level, so level 2 gives 128. Horizontal speed is wWind plus a random 0
	 * or 1, and vertical speed is 1 or 2.
	 */
	private void initSnow() {
		sum = wLevel * 64;
		snowx = new int[sum];
		snowy = new int[sum];
		left = new boolean[sum];
		speed = new int[sum];
		speedy = new int[sum];
		size = new int[sum];

		for (int i = 0; i < snowx.length; i++) {
			snowx[i] = Tool.getRandom() % Global.scrWidth;
			snowy[i] = Tool.getRandom() % Global.scrHeight;
			left[i] = Tool.random.nextInt() % 2 == 0 ? true : false;
			speed[i] = Tool.getRandom() % 2 + wWind;
			speedy[i] = Tool.getRandom() % 2 + 1;
			size[i] = (Tool.getRandom() % 3 < 1) ? 1 : 0;
		}
	}

	int[] dotx, doty, dotr;
	int slope;
	int ranLen;
	int min;

	/**
	 * wLevel * 10 drops are drawn each frame. Each length is min (10) plus a random value below
	 * ranLen = 30 - 5*|wWind|, so wind 2 gives ranLen 20.
	 */
	private void initRain() {
		sum = wLevel * 10;

		min = 10;
		ranLen = 30 - Math.abs(wWind) * 5;
		// A drop of length len leans len*slope/10 pixels. With wind 2 and len 20, its top starts 4
		// pixels left of its bottom.
		slope = wWind;

		dotx = new int[sum];
		doty = new int[sum];
		dotr = new int[sum];
		for (int i = 0; i < sum; i++) {
			dotr[i] = Tool.getRandom() % 3;
		}
	}

	@Override
	public void init() {
		map.reload();
	}

	/**
	 * resetSettings must run first, because it builds the heroes that the start script is bound
	 * to.
	 */
	public void initDefaultStart() {
	    Gdx.app.debug("cat-engine", "MapManager.initDefaultStart()");
		resetSettings();
	    // 启动初始脚本
		ScInterPreter.regScript(ScInterPreter.LoadScript(Sys.scriptRoot + Sys.initScript, heroes[mainHeroId], true));
	}

	@Override
	public void load(DataInputStream in) throws IOException {
		// Must mirror the order used by save. heroes must already exist with as many entries as
		// were saved.
		mainHeroId = in.readInt();
		for (int i = 0; i < heroes.length; i++) {
			heroes[i].setVisible(in.readBoolean());
		}
		// Runs after the visibilities are read, because it forces the main hero visible and
		// rebuilds the follow chain.
		setMainHeroId(mainHeroId);
		map.load(in);
	}

	public void loadDefaultMap() {
		ScFuncLib.loadMap(game, Sys.initMap, Sys.initX, Sys.initY);
	}

	@Override
	public void logic() {
		// The map advances before the state handler in both states.
		map.logic();

		switch (state) {
		case NORMAL:
			caseNormal();
			break;
		case DEAD:
			caseDead();
			break;
		}
	}

	int cycle;

	@Override 
	public void paint(Graphics g, float dx, float dy) {
		switch (state) {
		case NORMAL:
			drawNormal(g, dx, dy);
			break;
		case DEAD:
			drawNormal(g, dx, dy);
			g.setFont(Sys.fontLarge);
			Painter.drawString(g, "\u82f1\u96c4\u8bf7\u91cd\u65b0\u6765\u8fc7\uff01", Global.scrWidth / 2, Global.scrHeight / 2, 65, 0xff000000, 0xffff0000);
			g.setFont(Sys.font);
			Painter.drawString(g, "\u63095\u952e\u9000\u51fa", Global.scrWidth / 2, Global.scrHeight - 10, 65, 0xff000000, 0xffff0000);
			break;
		}
	}

	public void drawWeatherEffect(Graphics g) {
		switch (weatherType) {
		case MapManager.RAIN:
			renderRain(g);
			break;
		case MapManager.SNOW:
			renderSnow(g);
			break;
		case MapManager.FOG:
			renderFog(g);
			break;
		}
	}

	/**
	 * Each call is one frame: it moves the flakes as well as drawing them.
	 */
	private void renderSnow(Graphics g) {

		if (randomWind > 0) {
			randomWind--;
			switch (direct) {
			case 0:
				for (int i = 0; i < snowy.length; i++) {
					snowy[i]++;
				}
				break;
			case 1:
				for (int i = 0; i < snowy.length; i++) {
					snowy[i]--;
				}
				break;
			case 2:
				for (int i = 0; i < snowx.length; i++) {
					snowx[i]--;
				}
				break;
			case 3:
				for (int i = 0; i < snowx.length; i++) {
					snowx[i]++;
				}
				break;
			}
		} else {
			// When no gust is running, Tool.getProb(1, 100) decides whether a 120-frame gust
			// starts. The gust shifts every flake one pixel per frame: direction 0 moves them
			// down, 1 up, 2 left and 3 right.
			randomWind = (Tool.getProb(1, 100) ? 120 : 0);
			if (randomWind > 0) {
				direct = Tool.getRandom() % 4;
			}
		}

		g.setColor2D(-1);

		for (int i = 0; i < snowx.length; i++) {
			g.drawRect(snowx[i], snowy[i], size[i], size[i]);
		}

		// Since 20 mod 19 is 1, cycle steps by one each frame and reaches 0 once every 19 frames
		// (for example, 18 gives 38 % 19 = 0). On that frame, every step-th flake from start gets
		// a new direction and new speeds.
		cycle = (cycle + 20) % 19;
		if (cycle == 0) {
			int start = Tool.getRandom() % 10;
			int step = Tool.getRandom() % 10 + 1;
			for (int idx = start; idx < snowx.length; idx = idx + step) {
				left[idx] = Tool.getRandom() % 2 == 0 ? true : false;
				speed[idx] = Tool.getRandom() % 2 + wWind;
				speedy[idx] = Tool.getRandom() % 2 + 1;
			}
		}

		for (int i = 0; i < snowx.length; i++) {
			snowy[i] += speedy[i];
			snowx[i] = left[i] ? snowx[i] - speed[i] : snowx[i] + speed[i];

			// The modulo alone can leave a negative x, hence the correction below.
			snowx[i] %= Global.scrWidth;
			// A flake past the left edge comes in again at the right.
			if (snowx[i] < 0) {
				snowx[i] += Global.scrWidth;
			}

			// A flake past the bottom respawns at the top with fresh parameters.
			if (snowy[i] >= Global.scrHeight) {
				snowy[i] = 0;
				snowx[i] = Tool.getRandom() % Global.scrWidth;
				left[i] = Tool.getRandom() % 2 == 0 ? true : false;
				speed[i] = Tool.getRandom() % 2 + wWind;
				speedy[i] = Tool.getRandom() % 2 + 1;
				size[i] = (Tool.getRandom() % 3 < 1) ? 1 : 0;
			}

		}

	}

	/**
	 * Drop positions are random every frame. Only the splash slots keep state: when dotr reaches
	 * 0, the slot records this drop's bottom end and restarts at 3, so each slot starts a new
	 * splash every four frames.
	 */
	private void renderRain(Graphics g) {
		g.setColor2D(-1);

		for (int i = 0; i < sum; i++) {
			int x = Tool.getRandom() % Global.scrWidth;
			int y = Tool.getRandom() % Global.scrHeight;
			int len = Tool.getRandom() % ranLen + min;
			g.drawLine(x - (len * slope / 10), y, x, y + len);

			if (dotr[i] == 0) {
				dotx[i] = x;
				doty[i] = y + len;
				dotr[i] = 3;
			} else {
				dotr[i]--;
			}
		}

		// The side strokes have the same start and end point, so each is a dot, drawn only while
		// dotr is above 1. The arc shrinks as dotr counts down, from 10x6 at dotr 3 to 1x0 at dotr
		// 0.
		for (int i = 0; i < sum; i++) {
			if (dotr[i] > 1) {
				g.drawLine(dotx[i] - 3 - dotr[i], doty[i] - 3, dotx[i] - 3 - dotr[i], doty[i] - 3);// 左
				g.drawLine(dotx[i] + 3 + dotr[i], doty[i] - 3, dotx[i] + 3 + dotr[i], doty[i] - 3);// 右
			}
			g.drawArc(dotx[i] - dotr[i], doty[i] + (6 - dotr[i]), 10 - (3 - dotr[i]) * 3, 6 - (3 - dotr[i]) * 2, 0, 360);
		}
	}

	private int direct;
	private int randomWind;

	/**
	 * Tiles imgFog with one extra column and row to cover the remainder; a 480-pixel-wide screen
	 * and a 100-pixel image give five columns. A patch that leaves one edge re-enters at the other
	 * with a new random y.
	 */
	private void renderFog(Graphics g) {
		for (int i = 0; i < Global.scrWidth / imgFog.getWidth() + 1; i++) {
			for (int j = 0; j < Global.scrHeight / imgFog.getHeight() + 1; j++) {
				g.drawImage(imgFog, imgFog.getWidth() * i, imgFog.getHeight() * j, Graphics.LEFT | Graphics.TOP);
			}
		}
		for (int i = 0; i < sum; i++) {
			g.drawImage(fogType[i] ? imgFog1 : imgFog2, fogx[i], fogy[i], Graphics.LEFT | Graphics.TOP);
			fogx[i] = fogx[i] + fogSpeed;
			if (fogx[i] > Global.scrWidth) {
				fogx[i] = -(fogType[i] ? imgFog1.getWidth() : imgFog2.getWidth());
				fogy[i] = Tool.getRandom(Global.scrHeight);
			} else if ((fogType[i] ? imgFog1.getWidth() : imgFog2.getWidth()) + fogx[i] < 0) {
				fogx[i] = Global.scrWidth;
				fogy[i] = Tool.getRandom(Global.scrHeight);
			}
		}
	}

	@Override
	public void HUDPointerDragged(float x, float y, int i) {

	}

	@Override
	public void HUDPointerPressed(float x, float y, int i) {

	}

	@Override
	public void HUDPointerReleased(float x, float y, int i) {

	}

	@Override
	public void paintHUD(Graphics g) {

	}

	@Override
	public void pause() {
	}

	@Override
	public void pointerDragged(float x, float y, int i) {

	}

	@Override
	public void pointerPressed(float x, float y, int i) {

	}

	@Override
	public void pointerReleased(float x, float y, int i) {

	}

	/**
	 * Switches on the weatherType field rather than on type. setEffect calls this before
	 * overwriting the field, so the old effect is the one released.
	 */
	private void releaseEffect(int type) {
		switch (weatherType) {
		case MapManager.RAIN:
			releaseRain();
			break;
		case MapManager.SNOW:
			releaseSnow();
			break;
		case MapManager.FOG:
			releaseFog();
			break;
		}
	}

	private void releaseFog() {
		fogx = null;
		fogy = null;
		fogType = null;
		imgFog = null;
		imgFog1 = null;
		imgFog2 = null;
	}

	private void releaseRain() {
		dotx = null;
		doty = null;
		dotr = null;
	}

	private void releaseSnow() {
		snowx = null;
		snowy = null;
		speed = null;
		speedy = null;
		size = null;
	}

	@Override
	public void resume() {
	}

	private void resetItems() {
		for (int i = 0; i < Global.itemList.length; i++) {
			Global.itemList[i].setValue(0);
		}
	}

	private void resetMission() {
		for (int i = 0; i < Global.missions.length; i++) {
			Global.missions[i].state = Mission.NONE;
		}
	}

	/**
	 * Rebuilds the heroes as a fresh, hidden array. setMainHeroId then reuses the current
	 * mainHeroId (0 if none was set) to show the leader and chain the followers.
	 */
	public void resetSettings() {
		resetItems();
		resetMission();
		Global.sconst.clear();

		game.parser.loadDefaultVars();
		initHero();
		for (int i = 0; i < heroes.length; i++) {
			heroes[i].setVisible(false);
		}
		setMainHeroId(mainHeroId);
		Global.money = 0;
	}

	public void roleMove() {
		// While NPC actions are paused, only the main hero moves.
		if (map.pauseNpcAction) {
			getMainHero().move(map);
		} else {
			// next is taken first: a role that removes itself from the list in move loses its
			// links.
			for (Role role = map.roleList.start, next; role != null; role = next) {
				next = role.next;
				role.move(map);
			}
		}
	}

	@Override
	public void save(DataBase out) {
		out.putInt(mainHeroId);
		for (int i = 0; i < heroes.length; i++) {
			out.putBool(heroes[i].isVisible());
		}
		map.save(out);
	}

	public int weatherType;

	/**
	 * Level and wind are stored before the init call because each init reads wLevel and wWind. A
	 * type without an init, such as 0, only releases the old effect.
	 */
	public void setEffect(int weatherType, int level, int wind) {
		releaseEffect(this.weatherType);
		this.weatherType = weatherType;
		this.wLevel = level;
		this.wWind = wind;
		switch (this.weatherType) {
		case MapManager.RAIN:
			initRain();
			break;
		case MapManager.SNOW:
			initSnow();
			break;
		case MapManager.FOG:
			initFog();
			break;
		}
	}

	/**
	 * The follow chain is not rebuilt here; setMainHeroId does that.
	 */
	public void setHero(Role role, int heroIndex) {
		heroes[heroIndex] = role;
		if (heroIndex == mainHeroId) {
			Global.focusNpc = heroIndex;
			Global.walkHero = role;
		}
	}

	public void setHeroesLoc(int x, int y) {
		for (int i = 0; i < heroes.length; i++) {
			heroes[i].setLocation(x, y);
		}
	}

	public Role getMainHero() {
		return heroes == null ? null : heroes[mainHeroId];// 主角
	}

	/**
	 * The leader uses A* with no target. Each other hero, in index order, follows the previous
	 * chain member using CLOSEUP; with three heroes and leader 1, hero 0 follows hero 1 and hero 2
	 * follows hero 0. The followers' visibility is left unchanged.
	 */
	public void setMainHeroId(int index) {
	    Gdx.app.debug("cat-engine", "==================setMainHero " + index);
		mainHeroId = index;
		Role hero = heroes[mainHeroId];
		hero.setVisible(true);
		hero.setMoveStyle(AIList.ASTAR);
		hero.setTarget(null);
		for (int i = 0; i < heroes.length; i++) {
			if (index == i) {
				continue;
			}
			Gdx.app.debug("cat-engine", heroes[i].id + " follow " + hero.id);
			heroes[i].setMoveStyle(AIList.CLOSEUP);
			heroes[i].setTarget(hero);
			hero = heroes[i];
		}
		Global.focusNpc = mainHeroId;
		Global.walkHero = heroes[mainHeroId];
	}

}
