package com.ralrelio.epicdefense;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.bullet.BaseBullet;
import com.ralrelio.epicdefense.bullet.GemMagic;
import com.ralrelio.epicdefense.bullet.Pickable;
import com.ralrelio.epicdefense.bullet.PickableHUD;
import com.ralrelio.epicdefense.def.Enemys;
import com.ralrelio.epicdefense.def.Level;
import com.ralrelio.epicdefense.def.LevelData;
import com.ralrelio.epicdefense.def.LevelWaveBean;
import com.ralrelio.epicdefense.def.Paths;
import com.ralrelio.epicdefense.def.TurretDef;
import com.ralrelio.epicdefense.enemy.ArrowGo;
import com.ralrelio.epicdefense.enemy.BaseEnemy;
import com.ralrelio.epicdefense.lan.Lan;
import com.ralrelio.epicdefense.tower.BaseTurret;
import com.ralrelio.epicdefense.tower.FTW_Holy_Tower;
import com.ralrelio.epicdefense.tower.NDDD_Typhoon_Tower;
import com.ralrelio.epicdefense.tower.NDDT_ClearBall_Tower;
import com.ralrelio.epicdefense.tower.NDDW_IceSword_Tower;
import com.ralrelio.epicdefense.tower.NTTD_Cloud_Tower;
import com.ralrelio.epicdefense.tower.NTTT_Thunder_Tower;
import com.ralrelio.epicdefense.tower.NTTW_Light_Tower;
import com.ralrelio.epicdefense.tower.NWWD_Snow_Tower;
import com.ralrelio.epicdefense.tower.NWWT_Frost_Tower;
import com.ralrelio.epicdefense.tower.NWWW_Nova_Tower;
import com.ralrelio.epicdefense.tower.Stone_Tower;
import com.ralrelio.tutorial.Tutorial;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The level in play: loads a level's map, HUD and waves, runs them, and takes the player's
 * building, stones, spells, camera and menus. The map is drawn at view (0, 0) and the stage's
 * camera pans and zooms it; HUD coordinates are the 800 x 480 screen.
 */
public class EpicDefenseMapManager extends MapManager {
	public static EpicDefenseMapManager instance;

	/** Bullets and effects on the map, updated, drawn and dropped when dead. */
	public static Vector<BaseBullet> anims = new Vector<BaseBullet>();
	/** Drops lying on the map, and the picked ones flying to their HUD target. */
	public static Vector<Pickable> pickable = new Vector<Pickable>();
	public static Vector<PickableHUD> pickableHUD = new Vector<PickableHUD>();

	public static final int STATE_PLAY = 0, STATE_PAUSE = 1, STATE_RESULT = 2;

	/** Ticks before the next wave comes by itself once its flags show, and a spell's cooldown. */
	public static final int NEXT_WAVE_TIME = 600, SPELL_TIME = 900;

	/** Kills in one game by the typhoon, nova or thunder towers that unlock that tower's achievement. */
	public static final int KILL_AWARD = 100;

	/** Tower.bin row of each build(kind), in Stone_Tower.addStone's order. */
	private static final int[] BUILD_ROW = { 1, 3, 2, 7, 10, 4, 9, 8, 6, 5 };
	/** Tower.bin row of each towerAnis entry, in Stone_Tower.getFinishTowerKind's order. */
	private static final int[] PREVIEW_ROW = { 1, 2, 3, 9, 7, 8, 5, 4, 6, 10 };

	/**
	 * Frames of the HUD sprite UI_Control (control[0]): the tower button, the thunder, water and
	 * wind stones (and spells), pause, next wave, sell, the coin, money and life icons, the three
	 * holy buff overlays BaseTurret draws (13 water, 14 thunder, 15 wind), a dialog button, a star
	 * and an empty star, and the cooldown shade. UI_Flag (control[1]) is the next wave's flag.
	 */
	private static final int F_TOWER = 0, F_STONE = 1, F_SPELL = 4, F_PAUSE = 7, F_NEXT = 8, F_SELL = 9,
			F_COIN = 10, F_MONEY = 11, F_LIFE = 12, F_BUTTON = 16, F_STAR = 17, F_STAR_OFF = 18,
			F_COOL = 19;

	private static final int TOP_H = 40, BOTTOM_Y = 412;

	/** Level 0's tutorial tile, beside the road's first run. */
	private static final int TUT_TX = 6, TUT_TY = 3;

	public EpicDefenseGame game;
	public int level, diff, mode;
	public int life, score, money;
	public EnemyHandler handler;
	/** Every enemy on the map, rebuilt each tick. */
	public BaseEnemy[] enemyData = new BaseEnemy[0];

	public Playerr fw;
	public Playerr[] control;
	/** Previews of the merged towers, in Stone_Tower.getFinishTowerKind's order. */
	public Playerr[] towerAnis;
	/** HUD targets of picked things: [0..2] Pickable actions 1..3 (thunder, water, wind), [3] the money. */
	public CollisionArea[] towerArea;

	public boolean showControls = true;
	/** The HUD's tower (0, the stone tower) or stone button (0 thunder, 1 water, 2 wind) being dragged. */
	public int selectedTowerIndex = -1;
	public int selectedStoneIndex = -1;
	public int selectedSpell = -1;
	public BaseTurret selectedTower;
	public float rangeAlpha;

	/** The player's gold as shown, counting up addCoin over addCoinStep ticks. */
	public int coin, addCoin, addCoinStep;
	/**
	 * Stones held. Pickable and PickableHUD count Pickable action n into stoneSum[3 - n], so the
	 * order is wind, water, thunder: stone button b (kind b + 1) holds stoneSum[2 - b].
	 */
	public int[] stoneSum = new int[3];

	/** Set before the level is made current to continue the level saveTemplate stored. */
	public boolean loadTemp;
	public int playState;
	public boolean win;
	public int stars;
	public int dddKill, wwwKill, tttKill;

	private boolean loading;
	private int loadStep;
	private DataInputStream tempData;
	private int startLife;
	private Watcher watcher;
	/** Towers by tile, [y][x], and the map's own pass grid they cover. */
	private BaseTurret[][] towers;
	private byte[][] groundPass;
	private Playerr[] preload;

	private boolean[] flagShown = new boolean[5];
	private int[] flagX = new int[5], flagY = new int[5];
	boolean nextReady;
	private int nextWaveTime;
	private Vector<LevelWaveBean> coming = new Vector<LevelWaveBean>();
	private int comingTime;
	private int[] spellCool = new int[3];

	private float downX, downY, dragX, dragY;
	private boolean tap, hudConsumed;
	/** A touch that began on the HUD is held: it does not pan the map. */
	private boolean holdHud;
	private int aimX = -1, aimY = -1;
	private boolean aimOk;
	private Stone_Tower hover;
	private String hint;
	private int hintTime;

	private CollisionArea btnTower = area(40, 446, 60, 60);
	private CollisionArea[] btnStone = { area(110, 446, 52, 52), area(175, 446, 52, 52), area(240, 446, 52, 52) };
	private CollisionArea[] btnSpell = { area(560, 446, 56, 56), area(625, 446, 56, 56), area(690, 446, 56, 56) };
	private CollisionArea btnNext = area(760, 446, 56, 56);
	private CollisionArea btnSell = area(400, 446, 56, 56);
	private CollisionArea btnPause = area(772, 20, 40, 36);
	private CollisionArea[] btnHoly = { area(290, 350, 48, 48), area(400, 350, 48, 48), area(510, 350, 48, 48) };
	private CollisionArea[] btnDialog = { area(250, 330, 130, 44), area(400, 330, 130, 44), area(550, 330, 130, 44) };
	private CollisionArea btnSkip = area(740, 70, 100, 36);

	public EpicDefenseMapManager(EpicDefenseGame game) {
		super(game);
		this.game = game;
		instance = this;
		towerArea = new CollisionArea[] { btnStone[0], btnStone[1], btnStone[2], area(150, 20, 40, 36) };
	}

	private static CollisionArea area(int cx, int cy, int w, int h) {
		CollisionArea c = new CollisionArea();
		c.setBounds(cx - w / 2, cy - h / 2, w, h);
		return c;
	}

	@Override
	protected void initMap() {
		map = new EpicDefenseMap(this);
	}

	public static void addAnimation(BaseBullet b) {
		anims.addElement(b);
	}

	/**
	 * Whether a level saved by saveTemplate waits to be continued.
	 */
	public static boolean hasTemplate() {
		return new DataBase(EpicDefenseMain.REC_PATH, Statics.levelRecNameTemp).exists();
	}

	/**
	 * Starts loading the level: EpicDefenseGame.drawLoading then calls loadResource.
	 */
	@Override
	public void init() {
		if (!loading) {
			loadStep = 0;
			SimpleGame.setLoadingProgress(0);
		}
	}

	/**
	 * The staged loader, called by EpicDefenseGame.drawLoading at every fifth percent: each call
	 * does the next stage and lets the bar climb to the next stop. The map's own load drives the
	 * bar again from 0; the last stage raises the stop to 100 and the level runs once the bar
	 * gets there.
	 */
	public void loadResource() {
		switch (loadStep) {
		case 0:
			beginLoad();
			break;
		case 1:
			Global.focusNpc = -1;
			map.loadMap(Level.datas[level].mapName, 0, 0, false, false);
			initMapState();
			break;
		case 2:
			control = new Playerr[] { new Playerr(Sys.spriteRoot + "UI_Control", true, true),
					new Playerr(Sys.spriteRoot + "UI_Flag", true, true) };
			break;
		case 3:
			towerAnis = new Playerr[PREVIEW_ROW.length];
			for (int i = 0; i < towerAnis.length; i++) {
				towerAnis[i] = new Playerr(Sys.spriteRoot + TurretDef.datas[PREVIEW_ROW[i]].anim, true, true);
			}
			break;
		case 4:
			// the level's enemies and the effects every level shows, loaded now rather than at
			// the first spawn or shot
			Vector<String> names = new Vector<String>();
			for (LevelWaveBean b : LevelData.levels[level]) {
				if (!names.contains(Enemys.datas[b.enemyId].anim)) {
					names.add(Enemys.datas[b.enemyId].anim);
				}
			}
			String[] effects = { "Tower_Bullet", "T00", "T01", "Pickable", "HP", "crit", "ice", "Turret_Stone" };
			preload = new Playerr[names.size() + effects.length];
			for (int i = 0; i < preload.length; i++) {
				preload[i] = new Playerr(Sys.spriteRoot + (i < names.size() ? names.get(i) : effects[i - names.size()]));
			}
			break;
		case 5:
			startLevelState();
			break;
		case 6:
			if (level == 0 && !loadTemp) {
				initTutorial();
			}
			SimpleGame.loadingStop = SimpleGame.loadingMax;
			loadStep++;
			return;
		default:
			if (SimpleGame.loadingProgress == SimpleGame.loadingMax) {
				startPlay();
			}
			return;
		}
		loadStep++;
		SimpleGame.loadingStop = SimpleGame.loadingProgress + 5;
	}

	/**
	 * First stage: drops what the last level left, and reads the saved level's header when
	 * continuing.
	 */
	private void beginLoad() {
		releaseLevel();
		loading = true;
		playState = STATE_PLAY;
		tempData = null;
		if (loadTemp) {
			try {
				tempData = new DataBase(EpicDefenseMain.REC_PATH, Statics.levelRecNameTemp).getDataInputStream();
				if (tempData != null) {
					level = tempData.readShort();
					diff = tempData.readShort();
					mode = tempData.readShort();
				}
			} catch (IOException e) {
				e.printStackTrace();
				tempData = null;
			}
		} else {
			deleteTemplate();
		}
		loadTemp = tempData != null;
	}

	/**
	 * After the map is loaded: the towers' grid, the full map kept in view for the sprites, and
	 * the camera limited to the map at its top left.
	 */
	private void initMapState() {
		initGrid();
		map.viewX = map.viewY = 0;
		map.viewWidth = map.mapRealWidth;
		map.viewHeight = map.mapRealHeight;
		watcher = new Watcher(-2, null, entity, map);
		Global.walkHero = watcher;
		StageApplicationAdapter sa = StageApplicationAdapter.instance;
		sa.setLimitRect(0, 0, map.mapRealWidth, map.mapRealHeight);
		sa.targetPinchZoom = 1;
		sa.setScreenScale(1);
		sa.setCameraPos(Global.halfScrW, Global.halfScrH);
	}

	/**
	 * The towers' grid over the loaded map, and the map's own pass grid they cover.
	 */
	void initGrid() {
		towers = new BaseTurret[map.tileYSum][map.tileXSum];
		groundPass = new byte[map.tileYSum][];
		for (int y = 0; y < groundPass.length; y++) {
			groundPass[y] = map.pass[y].clone();
		}
	}

	/**
	 * The level's money, lives, waves and stones, fresh or from the saved level.
	 */
	void startLevelState() {
		handler = new EnemyHandler(this, level, mode);
		stoneSum = new int[3];
		spellCool = new int[3];
		score = dddKill = wwwKill = tttKill = 0;
		money = Level.datas[level].money;
		// five stars need every life kept, so a difficulty's lives are its first star step
		life = startLife = LevelData.starLife[diff][0];
		coin = game.cover.gold;
		addCoin = addCoinStep = 0;
		if (loadTemp) {
			try {
				loadLevel(tempData);
			} catch (IOException e) {
				e.printStackTrace();
			}
			tempData = null;
		} else if (level == 0) {
			// one stone of each kind for the tutorial's merge
			stoneSum = new int[] { 1, 1, 1 };
		}
	}

	/**
	 * Last stage, with the bar at 100: music, the entrances' arrows and the first wave.
	 */
	private void startPlay() {
		boolean fresh = !loadTemp;
		loading = false;
		loadTemp = false;
		if (Global.enableSound) {
			MusicPlayer.play(Sys.soundRoot + "class1");
		}
		boolean[] shown = new boolean[4];
		Level.LevelBean b = Level.datas[level];
		for (int e = 0; e < b.bornX.length; e++) {
			boolean same = false;
			for (int k = 0; k < e; k++) {
				same |= shown[k] && b.bornX[k] == b.bornX[e] && b.bornY[k] == b.bornY[e]
						&& b.targetX[k] == b.targetX[e] && b.targetY[k] == b.targetY[e];
			}
			if (!same) {
				shown[e] = true;
				ArrowGo arrow = new ArrowGo(entity, map);
				arrow.setLocation(b.bornX[e] * PMap.tileWH + PMap.tileWH / 2, b.bornY[e] * PMap.tileWH + PMap.tileWH / 2);
				if (LevelData.firmPath[level]) {
					arrow.setPath(Paths.getPaths(level, e));
				} else {
					arrow.walkTo(b.targetX[e] * PMap.tileWH, b.targetY[e] * PMap.tileWH);
				}
				map.addRole(arrow);
			}
		}
		if (fresh) {
			handler.firstRequest();
		}
		collectEnemies();
	}

	private void initTutorial() {
		Tutorial tut = EpicDefenseMain.instance.tutorial;
		CollisionArea tile = new CollisionArea();
		tile.setBounds(TUT_TX * PMap.tileWH, TUT_TY * PMap.tileWH, PMap.tileWH, PMap.tileWH);
		tut.action.clear();
		tut.action.addAction(Tutorial.PointerDragged, btnTower, tile);
		tut.action.addAction(Tutorial.PointerReleased, tile, tile);
		tut.action.addAction(Tutorial.PointerDragged, btnStone[0], tile);
		tut.setSkipCollision(btnSkip);
		tut.Start(0);
	}

	/**
	 * Frees what a level holds: bullets, drops, its sprites, and the tutorial.
	 */
	private void releaseLevel() {
		for (int i = 0; i < anims.size(); i++) {
			anims.get(i).clear();
		}
		anims.clear();
		for (int i = 0; i < pickable.size(); i++) {
			pickable.get(i).clear();
		}
		pickable.clear();
		for (int i = 0; i < pickableHUD.size(); i++) {
			pickableHUD.get(i).clear();
		}
		pickableHUD.clear();
		clearPlayers(control);
		clearPlayers(towerAnis);
		clearPlayers(preload);
		control = towerAnis = preload = null;
		if (fw != null) {
			fw.clear();
			fw = null;
		}
		enemyData = new BaseEnemy[0];
		handler = null;
		selectedTower = null;
		selectedTowerIndex = selectedStoneIndex = selectedSpell = -1;
		showControls = true;
		hover = null;
		showNextLevel(false, 0, 0, 0);
		coming.clear();
		hint = null;
		if (EpicDefenseMain.instance != null && EpicDefenseMain.instance.tutorial != null) {
			EpicDefenseMain.instance.tutorial.finishAction();
		}
	}

	private static void clearPlayers(Playerr[] ps) {
		for (int i = 0; ps != null && i < ps.length; i++) {
			ps[i].clear();
		}
	}

	/**
	 * Back to the cover: the level, its music and the camera are let go.
	 */
	@Override
	public void clear() {
		releaseLevel();
		super.clear();
		loading = false;
		if (Global.enableSound) {
			MusicPlayer.stop(Sys.soundRoot + "class1");
		}
		StageApplicationAdapter sa = StageApplicationAdapter.instance;
		sa.setEnableMovement(true, true);
		sa.setLimitRect(0, 0, Global.scrWidth, Global.scrHeight);
		sa.targetPinchZoom = 1;
		sa.setScreenScale(1);
		sa.setCameraPos(Global.halfScrW, Global.halfScrH);
	}

	/**
	 * Runs the level again from the loading screen: retry, next level, or a level chosen anew.
	 */
	public void restart() {
		loading = false;
		init();
		SimpleGame.loadingStop = 0;
	}

	private void toMenu() {
		game.setCurrSys(game.cover, -1, true, true, false);
		game.cover.setState(EpicDefenseCover.STATE_MENU);
	}

	@Override
	public void pause() {
		if (!loading && handler != null && playState == STATE_PLAY) {
			playState = STATE_PAUSE;
			saveTemplate();
		}
	}

	@Override
	public void resume() {
	}

	// ------------------------------------------------------------------ play

	@Override
	public void logic() {
		if (loading || playState != STATE_PLAY) {
			return;
		}
		Tutorial tut = EpicDefenseMain.instance.tutorial;
		StageApplicationAdapter sa = StageApplicationAdapter.instance;
		// the tutorial may keep a release from the HUD, so a lifted finger lets go too
		holdHud &= sa.currPoints > 0;
		boolean move = !dragging() && !holdHud && !tut.isTutorial();
		sa.setEnableMovement(move, move);
		watch();
		update();
	}

	/**
	 * The Watcher pans by the direction keys: the map's view is set to what the camera shows, the
	 * watcher moves it, the camera follows, and the map is drawn at view (0, 0) again.
	 */
	private void watch() {
		StageApplicationAdapter sa = StageApplicationAdapter.instance;
		float z = sa.camera.zoom;
		map.viewWidth = (int) (Global.scrWidth * z);
		map.viewHeight = (int) (Global.scrHeight * z);
		map.viewX = (int) (sa.camera.position.x - Global.halfScrW * z);
		map.viewY = (int) (Global.scrHeight - Global.halfScrH * z - sa.camera.position.y);
		int vx = map.viewX, vy = map.viewY;
		watcher.logic();
		if (map.viewX != vx || map.viewY != vy) {
			sa.setCameraPos(sa.camera.position.x + map.viewX - vx, sa.camera.position.y - (map.viewY - vy));
		}
		map.viewX = map.viewY = 0;
		map.viewWidth = map.mapRealWidth;
		map.viewHeight = map.mapRealHeight;
	}

	/**
	 * One tick of the level: waves, roles (towers fire, enemies walk), bullets and drops, and
	 * the HUD's counters.
	 */
	void update() {
		collectEnemies();
		handler.logic();
		if (playState != STATE_PLAY) {
			return;
		}
		collectEnemies();
		roleMove();
		for (int i = 0; i < anims.size(); i++) {
			anims.get(i).logic();
		}
		for (int i = anims.size() - 1; i >= 0; i--) {
			if (anims.get(i).dead) {
				anims.remove(i).clear();
			}
		}
		for (int i = pickable.size() - 1; i >= 0; i--) {
			Pickable p = pickable.get(i);
			p.logic();
			if (p.picked) {
				pickable.remove(i);
			}
		}
		for (int i = pickableHUD.size() - 1; i >= 0; i--) {
			PickableHUD p = pickableHUD.get(i);
			p.logic();
			if (p.dead) {
				pickableHUD.remove(i);
			}
		}
		if (addCoinStep > 0 && --addCoinStep == 0) {
			coin += addCoin;
			addCoin = 0;
		}
		for (int i = 0; i < spellCool.length; i++) {
			if (spellCool[i] > 0) {
				spellCool[i]--;
			}
		}
		if (nextReady) {
			// a cleared field brings the next wave soon
			if (handler.alive <= 0 && nextWaveTime > 60) {
				nextWaveTime = 60;
			}
			if (--nextWaveTime <= 0) {
				callNextWave();
			}
		}
		if (selectedTower != null && rangeAlpha > 0.4f) {
			rangeAlpha -= 0.02f;
		}
		if (selectedStoneIndex < 0) {
			light(null);
		}
		if (hintTime > 0) {
			hintTime--;
		}
		if (comingTime > 0) {
			comingTime--;
		}
	}

	/**
	 * enemyData: every enemy in the map's role list.
	 */
	void collectEnemies() {
		int n = 0;
		for (Role r = map.roleList.start; r != null; r = r.next) {
			if (r instanceof BaseEnemy) {
				n++;
			}
		}
		BaseEnemy[] list = n == enemyData.length ? enemyData : new BaseEnemy[n];
		n = 0;
		for (Role r = map.roleList.start; r != null; r = r.next) {
			if (r instanceof BaseEnemy) {
				list[n++] = (BaseEnemy) r;
			}
		}
		enemyData = list;
	}

	public void callNextWave() {
		handler.CallRequst();
	}

	/**
	 * Flag k at entrance tile (tileX, tileY) marks where the next wave comes in; the first flag
	 * starts the countdown to it. Hiding clears every flag.
	 */
	public void showNextLevel(boolean show, int tileX, int tileY, int index) {
		if (show) {
			flagShown[index] = true;
			flagX[index] = tileX;
			flagY[index] = tileY;
			if (!nextReady) {
				nextReady = true;
				nextWaveTime = NEXT_WAVE_TIME;
			}
		} else {
			nextReady = false;
			for (int i = 0; i < flagShown.length; i++) {
				flagShown[i] = false;
			}
		}
	}

	/**
	 * The enemies of the wave about to come, shown for five seconds.
	 */
	public void prepare(Vector<LevelWaveBean> next) {
		coming = new Vector<LevelWaveBean>(next);
		comingTime = 150;
	}

	public void addMoney(int sum) {
		money += sum;
	}

	public void addScore(int s) {
		score += s;
		if (score >= 50000) {
			getAchieve(29);
		}
		if (score >= 200000) {
			getAchieve(30);
		}
	}

	/**
	 * An enemy got through: the lives go, and at none the level is lost.
	 */
	public void subLife(int sum, int enemyId) {
		if (playState == STATE_RESULT) {
			return;
		}
		life -= sum;
		if (life <= 0) {
			life = 0;
			finishGame(false);
		}
	}

	/**
	 * Victory (EnemyHandler has stored the stars) or defeat: the result, its sound, the score to
	 * the handler (which puts it in the cover's scores) and the achievements; the saved level
	 * is gone.
	 */
	public void finishGame(boolean win) {
		if (playState == STATE_RESULT) {
			return;
		}
		playState = STATE_RESULT;
		this.win = win;
		stars = 0;
		if (win) {
			for (int i = 0; i < LevelData.starLife[diff].length && stars == 0; i++) {
				if (life >= LevelData.starLife[diff][i]) {
					stars = LevelData.starLife[diff].length - i;
				}
			}
		}
		if (Global.enableSound) {
			MusicPlayer.stop(Sys.soundRoot + "class1");
			SoundPlayer.play(Sys.soundRoot + (win ? "victory.ogg" : "gameover.ogg"));
		}
		deleteTemplate();
		EpicDefenseMain.instance.handler.submitScore(score, mode);
		if (win) {
			getAchieve(7 + diff);
			if (life >= startLife) {
				getAchieve(10);
			}
			if ((level + 1) % 3 == 0) {
				getAchieve(20 + (level + 1) / 3);
			}
			if (stars == 5) {
				getAchieve(28);
			}
		}
	}

	/**
	 * Reaching waves 10, 20 .. 70 in endless mode.
	 */
	public void checkWaveAward(int wave) {
		if (mode == 1 && (wave + 1) % 10 == 0 && wave < 70) {
			getAchieve((wave + 1) / 10 - 1);
		}
	}

	public void getAchieve(int id) {
		game.cover.getAchieve(id);
	}

	/**
	 * A merged tower is built: kind in Stone_Tower.addStone's order.
	 */
	public void build(int kind) {
		getAchieve(10 + BUILD_ROW[kind]);
	}

	/**
	 * Kills by the typhoon, nova and thunder towers: KILL_AWARD of them unlock achievements 32,
	 * 33 and 34.
	 */
	public void DDDKillAnEnemy() {
		if (++dddKill == KILL_AWARD) {
			getAchieve(32);
		}
	}

	public void WWWKillAnEnemy() {
		if (++wwwKill == KILL_AWARD) {
			getAchieve(33);
		}
	}

	public void TTTKillAnEnemy() {
		if (++tttKill == KILL_AWARD) {
			getAchieve(34);
		}
	}

	// ------------------------------------------------------------------ towers

	/**
	 * Whether a stone tower may stand on tile (tx, ty): on the map, free of towers, and leaving
	 * every entrance and every walking enemy a way to its target.
	 */
	public boolean canBuild(int tx, int ty) {
		if (tx < 0 || ty < 0 || tx >= map.tileXSum || ty >= map.tileYSum || towers[ty][tx] != null) {
			return false;
		}
		byte old = map.pass[ty][tx];
		map.pass[ty][tx] = 1;
		boolean ok = handler.testPath(tx, ty, false);
		map.pass[ty][tx] = old;
		return ok;
	}

	/**
	 * Builds a stone tower on tile (tx, ty), paid from the money, and sends the ground enemies
	 * round it.
	 */
	public Stone_Tower buildStoneTower(int tx, int ty) {
		Stone_Tower t = new Stone_Tower(0, entity, map);
		addTower(t, tx, ty, true, true);
		handler.requestNewPath();
		return t;
	}

	/**
	 * Puts a tower on tile (tileX, tileY), blocking it, and gives it the buffs of the holy towers
	 * around; pay takes its price from the money.
	 */
	public void addTower(BaseTurret tower, int tileX, int tileY, boolean pay, boolean sound) {
		tower.setLocation(tileX * PMap.tileWH, tileY * PMap.tileWH);
		map.addRole(tower);
		towers[tileY][tileX] = tower;
		map.pass[tileY][tileX] = 1;
		if (pay) {
			money -= tower.bean.buildMoney;
		}
		if (sound && Global.enableSound) {
			SoundPlayer.play(Sys.soundRoot + "addStone.ogg");
		}
		if (!(tower instanceof Stone_Tower || tower instanceof FTW_Holy_Tower)) {
			for (Role r = map.roleList.start; r != null; r = r.next) {
				if (r instanceof FTW_Holy_Tower) {
					FTW_Holy_Tower h = (FTW_Holy_Tower) r;
					if (h.HolyBufId > 0 && tower.getDistance(h) <= h.getMaxSight(h.level)) {
						tower.AddHolyBuf(h.HolyBufId - 1);
					}
				}
			}
		}
	}

	/**
	 * Takes a tower off the map; refund gives back half its price.
	 */
	public void sellTower(BaseTurret tower, boolean refund) {
		int tx = (int) tower.x / PMap.tileWH;
		int ty = (int) tower.y / PMap.tileWH;
		if (tower instanceof FTW_Holy_Tower) {
			removeHolyBuf((FTW_Holy_Tower) tower);
		}
		map.roleList.remove(tower);
		towers[ty][tx] = null;
		map.pass[ty][tx] = groundPass[ty][tx];
		if (selectedTower == tower) {
			selectedTower = null;
		}
		if (refund) {
			money += tower.bean.buildMoney / 2;
			if (Global.enableSound) {
				SoundPlayer.play(Sys.soundRoot + "sell.ogg");
			}
		}
	}

	public BaseTurret towerAt(int tx, int ty) {
		if (tx < 0 || ty < 0 || tx >= map.tileXSum || ty >= map.tileYSum) {
			return null;
		}
		return towers[ty][tx];
	}

	/**
	 * Stone button b (0 thunder, 1 water, 2 wind) puts its stone on a stone tower; the third
	 * stone merges it.
	 */
	public void addStone(Stone_Tower t, int b) {
		stoneSum[2 - b]--;
		light(null);
		if (t.getStoneSum() < 2 && Global.enableSound) {
			SoundPlayer.play(Sys.soundRoot + "addStone.ogg");
		}
		t.addStone(b + 1);
	}

	/**
	 * The holy tower's buff: 1 thunder (critical hits), 2 water (attack), 3 wind (speed).
	 */
	public void setHolyBuf(FTW_Holy_Tower h, int id) {
		if (h.HolyBufId == id) {
			return;
		}
		removeHolyBuf(h);
		h.setHolyBufId((byte) id);
	}

	private void removeHolyBuf(FTW_Holy_Tower h) {
		if (h.HolyBufId <= 0) {
			return;
		}
		for (Role r = map.roleList.start; r != null; r = r.next) {
			if (r instanceof BaseTurret && !(r instanceof Stone_Tower || r instanceof FTW_Holy_Tower)
					&& r.getDistance(h) <= h.getMaxSight(h.level)) {
				((BaseTurret) r).RemHolyBuf(h.HolyBufId - 1);
			}
		}
	}

	/**
	 * A tower of Tower.bin row id, as saveTemplate stored it.
	 */
	private BaseTurret newTower(int id) {
		switch (id) {
		case Stone_Tower.DDDTyphoon:
			return new NDDD_Typhoon_Tower(id, entity, map);
		case Stone_Tower.DDTClear:
			return new NDDT_ClearBall_Tower(id, entity, map);
		case Stone_Tower.DDWIceSword:
			return new NDDW_IceSword_Tower(id, entity, map);
		case Stone_Tower.TTDCloud:
			return new NTTD_Cloud_Tower(id, entity, map);
		case Stone_Tower.TTTThunder:
			return new NTTT_Thunder_Tower(id, entity, map);
		case Stone_Tower.TTWLight:
			return new NTTW_Light_Tower(id, entity, map);
		case Stone_Tower.WWDSnow:
			return new NWWD_Snow_Tower(id, entity, map);
		case Stone_Tower.WWTFrost:
			return new NWWT_Frost_Tower(id, entity, map);
		case Stone_Tower.WWWNove:
			return new NWWW_Nova_Tower(id, entity, map);
		case Stone_Tower.HOLY:
			return new FTW_Holy_Tower(id, entity, map);
		default:
			return new Stone_Tower(id, entity, map);
		}
	}

	/**
	 * A spell (0 cloud, 1 ice, 2 wind) at map point (x, y), as strong as the wave's average
	 * enemy.
	 */
	public void castSpell(int k, float x, float y) {
		int power = handler.waveHpAveValue;
		if (k == 0) {
			GemMagic.ReleaseCloud(map, x, y, 0, 0, power);
		} else if (k == 1) {
			GemMagic.ReleaseIceMagic(map, x, y, 0, 0, power);
		} else {
			GemMagic.ReleaseWindMagic(map, x, y, 0, 0, power);
		}
		spellCool[k] = SPELL_TIME;
	}

	// ------------------------------------------------------------------ saved level

	/**
	 * Stores the running level under Statics.levelRecNameTemp for the cover's continue.
	 */
	public void saveTemplate() {
		if (loading || handler == null || playState == STATE_RESULT) {
			return;
		}
		DataBase db = new DataBase(EpicDefenseMain.REC_PATH, Statics.levelRecNameTemp);
		saveLevel(db);
		db.storeRec();
	}

	public static void deleteTemplate() {
		new DataBase(EpicDefenseMain.REC_PATH, Statics.levelRecNameTemp).delete();
	}

	/**
	 * Layout: short level, diff, mode (the header); int life, score, money, the three kill counts;
	 * short stoneSum[3], spell cooldowns[3]; EnemyHandler.save; short tower count, each tower's
	 * save followed by a byte, its holy buff; short enemy count, each live enemy's save.
	 */
	void saveLevel(DataBase db) {
		db.putShort(level);
		db.putShort(diff);
		db.putShort(mode);
		db.putInt(life);
		db.putInt(score);
		db.putInt(money);
		db.putInt(dddKill);
		db.putInt(wwwKill);
		db.putInt(tttKill);
		for (int i = 0; i < 3; i++) {
			db.putShort(stoneSum[i]);
		}
		for (int i = 0; i < 3; i++) {
			db.putShort(spellCool[i]);
		}
		handler.save(db);
		Vector<BaseTurret> ts = new Vector<BaseTurret>();
		Vector<BaseEnemy> es = new Vector<BaseEnemy>();
		for (Role r = map.roleList.start; r != null; r = r.next) {
			if (r instanceof BaseTurret) {
				ts.add((BaseTurret) r);
			} else if (r instanceof BaseEnemy && ((BaseEnemy) r).hp > 0) {
				es.add((BaseEnemy) r);
			}
		}
		db.putShort(ts.size());
		for (BaseTurret t : ts) {
			t.save(db);
			db.putByte(t instanceof FTW_Holy_Tower ? ((FTW_Holy_Tower) t).HolyBufId : 0);
		}
		db.putShort(es.size());
		for (BaseEnemy e : es) {
			e.save(db);
		}
	}

	/**
	 * Reads what saveLevel wrote after the header, on the level's loaded map.
	 */
	void loadLevel(DataInputStream dis) throws IOException {
		life = dis.readInt();
		score = dis.readInt();
		money = dis.readInt();
		dddKill = dis.readInt();
		wwwKill = dis.readInt();
		tttKill = dis.readInt();
		for (int i = 0; i < 3; i++) {
			stoneSum[i] = dis.readShort();
		}
		for (int i = 0; i < 3; i++) {
			spellCool[i] = dis.readShort();
		}
		handler.load(dis);
		Vector<FTW_Holy_Tower> holy = new Vector<FTW_Holy_Tower>();
		Vector<Integer> holyId = new Vector<Integer>();
		int n = dis.readShort();
		for (int i = 0; i < n; i++) {
			BaseTurret t = newTower(dis.readShort());
			t.load(dis);
			int buf = dis.readByte();
			int tx = (int) t.x / PMap.tileWH;
			int ty = (int) t.y / PMap.tileWH;
			map.addRole(t);
			towers[ty][tx] = t;
			map.pass[ty][tx] = 1;
			if (buf > 0) {
				holy.add((FTW_Holy_Tower) t);
				holyId.add(buf);
			}
		}
		for (int i = 0; i < holy.size(); i++) {
			holy.get(i).setHolyBufId(holyId.get(i).byteValue());
		}
		n = dis.readShort();
		for (int i = 0; i < n; i++) {
			BaseEnemy e = new BaseEnemy(entity, map);
			e.load(dis);
			map.addRole(e);
		}
		collectEnemies();
	}

	// ------------------------------------------------------------------ input

	private boolean dragging() {
		return selectedTowerIndex >= 0 || selectedStoneIndex >= 0 || selectedSpell >= 0;
	}

	private Tutorial tutorial() {
		return EpicDefenseMain.instance.tutorial;
	}

	@Override
	public void keyDown(int keycode) {
		game.keyPressed(keycode);
		if (loading) {
			return;
		}
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
			if (playState == STATE_PLAY) {
				pause();
			} else if (playState == STATE_PAUSE) {
				playState = STATE_PLAY;
			}
		}
	}

	@Override
	public void keyUp(int keycode) {
		game.keyReleased(keycode);
	}

	@Override
	public void HUDPointerPressed(float x, float y, int pointer) {
		if (loading || pointer != 0) {
			return;
		}
		downX = x;
		downY = y;
		tap = true;
		hudConsumed = playState != STATE_PLAY || y < TOP_H || y > BOTTOM_Y || onPanel(x, y);
		holdHud = hudConsumed;
		if (holdHud) {
			StageApplicationAdapter.instance.setEnableMovement(false, false);
		}
		if (playState != STATE_PLAY || !showControls) {
			return;
		}
		if (btnTower.contains(x, y)) {
			if (money >= TurretDef.datas[0].buildMoney) {
				selectedTowerIndex = 0;
			} else {
				hint(Lan.playNoMoney);
			}
		}
		for (int b = 0; b < btnStone.length; b++) {
			if (btnStone[b].contains(x, y) && stoneSum[2 - b] > 0) {
				selectedStoneIndex = b;
			}
		}
		for (int k = 0; k < btnSpell.length; k++) {
			if (btnSpell[k].contains(x, y) && spellCool[k] == 0) {
				selectedSpell = k;
			}
		}
		if (dragging()) {
			StageApplicationAdapter.instance.setEnableMovement(false, false);
			showControls = false;
			selectedTower = null;
			dragX = x;
			dragY = y;
			aimX = aimY = -1;
		}
	}

	private boolean onPanel(float x, float y) {
		if (selectedTower instanceof FTW_Holy_Tower) {
			for (int i = 0; i < btnHoly.length; i++) {
				if (btnHoly[i].contains(x, y)) {
					return true;
				}
			}
		}
		return tutorial().isTutorial() && btnSkip.contains(x, y);
	}

	@Override
	public void HUDPointerDragged(float x, float y, int pointer) {
		if (loading || pointer != 0) {
			return;
		}
		if (Math.abs(x - downX) > 12 || Math.abs(y - downY) > 12) {
			tap = false;
		}
		if (dragging()) {
			dragX = x;
			dragY = y;
			aim();
		}
	}

	/**
	 * Points what is dragged at the tile under the finger, the light line green where it may go
	 * and red where not; over the HUD's bar it points nowhere.
	 */
	private void aim() {
		EpicDefenseMap m = (EpicDefenseMap) map;
		Vector2 p = StageApplicationAdapter.instance.convertHUD2Pt(dragX, dragY);
		int tx = (int) Math.floor(p.x / PMap.tileWH);
		int ty = (int) Math.floor(p.y / PMap.tileWH);
		if (dragY > BOTTOM_Y || tx < 0 || ty < 0 || tx >= map.tileXSum || ty >= map.tileYSum) {
			aimX = aimY = -1;
			light(null);
			m.setLightLine(-1, -1, 0);
			return;
		}
		if (tx == aimX && ty == aimY) {
			return;
		}
		aimX = tx;
		aimY = ty;
		if (selectedTowerIndex >= 0) {
			aimOk = canBuild(tx, ty);
			m.setLightLine(tx, ty, aimOk ? EpicDefenseMap.COLOR_GREEN : EpicDefenseMap.COLOR_RED);
		} else if (selectedStoneIndex >= 0) {
			BaseTurret t = towerAt(tx, ty);
			light(t instanceof Stone_Tower ? (Stone_Tower) t : null);
			aimOk = hover != null;
			m.setLightLine(tx, ty, aimOk ? EpicDefenseMap.COLOR_GREEN : EpicDefenseMap.COLOR_RED);
		} else {
			aimOk = true;
			m.setLightLine(tx, ty, EpicDefenseMap.COLOR_MAGIC);
		}
	}

	/**
	 * Lights the stone tower a stone is held over and previews what that stone would make.
	 */
	private void light(Stone_Tower t) {
		if (hover != null) {
			hover.light = false;
			hover.FinishStone = -1;
		}
		hover = t;
		if (t != null) {
			t.light = true;
			t.FinishStone = selectedStoneIndex;
		}
	}

	/**
	 * Lets go of what is dragged: builds, adds the stone or casts where it points.
	 */
	private void drop() {
		Tutorial tut = tutorial();
		if (aimX >= 0 && aimOk) {
			if (selectedTowerIndex >= 0) {
				if (money >= TurretDef.datas[0].buildMoney) {
					buildStoneTower(aimX, aimY);
					if (tut.isTutorial() && tut.getCurActionId() == 0) {
						tut.nextActionId();
					}
				} else {
					hint(Lan.playNoMoney);
				}
			} else if (selectedStoneIndex >= 0) {
				if (stoneSum[2 - selectedStoneIndex] > 0 && hover != null) {
					addStone(hover, selectedStoneIndex);
					if (tut.isTutorial() && tut.getCurActionId() == 2) {
						tut.finishActionId(2);
					}
				}
			} else {
				Vector2 p = StageApplicationAdapter.instance.convertHUD2Pt(dragX, dragY);
				castSpell(selectedSpell, p.x, p.y);
			}
		} else if (aimX >= 0 && selectedTowerIndex >= 0) {
			hint(Lan.playCantBuild);
		}
		light(null);
		selectedTowerIndex = selectedStoneIndex = selectedSpell = -1;
		showControls = true;
		aimX = aimY = -1;
		((EpicDefenseMap) map).setLightLine(-1, -1, 0);
	}

	@Override
	public void HUDPointerReleased(float x, float y, int pointer) {
		if (loading || pointer != 0) {
			return;
		}
		holdHud = false;
		if (dragging()) {
			drop();
			hudConsumed = true;
			return;
		}
		if (!tap) {
			return;
		}
		if (playState == STATE_PAUSE) {
			if (btnDialog[0].contains(x, y)) {
				click();
				playState = STATE_PLAY;
			} else if (btnDialog[1].contains(x, y)) {
				click();
				restart();
			} else if (btnDialog[2].contains(x, y)) {
				click();
				toMenu();
			}
		} else if (playState == STATE_RESULT) {
			if (btnDialog[0].contains(x, y)) {
				click();
				restart();
			} else if (btnDialog[1].contains(x, y) && hasNext()) {
				click();
				level++;
				restart();
			} else if (btnDialog[2].contains(x, y)) {
				click();
				toMenu();
			}
		} else if (tutorial().isTutorial() && btnSkip.contains(x, y)) {
			click();
			tutorial().finishAction();
		} else if (btnPause.contains(x, y)) {
			click();
			pause();
		} else if (showControls && btnNext.contains(x, y) && nextReady) {
			click();
			callNextWave();
		} else if (selectedTower != null && btnSell.contains(x, y)) {
			sellTower(selectedTower, true);
		} else if (selectedTower instanceof FTW_Holy_Tower) {
			for (int i = 0; i < btnHoly.length; i++) {
				if (btnHoly[i].contains(x, y)) {
					click();
					setHolyBuf((FTW_Holy_Tower) selectedTower, i + 1);
				}
			}
		}
	}

	private static void click() {
		if (Global.enableSound) {
			SoundPlayer.play(Sys.soundRoot + "BUTTON.ogg", false);
		}
	}

	private boolean hasNext() {
		return win && level + 1 < Statics.LV_SUM && game.cover.levelOpen[level + 1];
	}

	/**
	 * A touch on the map picks up the drops within reach.
	 */
	@Override
	public void pointerPressed(float x, float y, int pointer) {
		if (loading || playState != STATE_PLAY || pointer != 0 || hudConsumed || dragging()) {
			return;
		}
		for (int i = 0; i < pickable.size(); i++) {
			Pickable p = pickable.get(i);
			if (!p.picked) {
				Vector2 h = StageApplicationAdapter.instance.convertPt2HUD(p.x, p.y);
				p.pick(x, y, h.x, h.y);
				hudConsumed |= p.picked;
			}
		}
	}

	@Override
	public void pointerReleased(float x, float y, int pointer) {
		if (loading || playState != STATE_PLAY || pointer != 0 || hudConsumed || !tap || dragging()) {
			return;
		}
		tapMap(x, y);
	}

	/**
	 * A tap on a flag calls the next wave; on a tower selects it (or lets it go); elsewhere lets
	 * the selection go.
	 */
	void tapMap(float x, float y) {
		int tx = (int) x / PMap.tileWH;
		int ty = (int) y / PMap.tileWH;
		for (int i = 0; i < flagShown.length; i++) {
			if (flagShown[i] && Math.abs(flagX[i] - tx) <= 1 && Math.abs(flagY[i] - ty) <= 1) {
				callNextWave();
				return;
			}
		}
		BaseTurret t = towerAt(tx, ty);
		selectedTower = t == selectedTower ? null : t;
		rangeAlpha = 1;
		Tutorial tut = tutorial();
		if (t != null && tut.isTutorial() && tut.getCurActionId() == 1) {
			tut.nextActionId();
		}
	}

	private void hint(String text) {
		hint = text;
		hintTime = 60;
	}

	// ------------------------------------------------------------------ drawing

	/**
	 * The map with its towers and enemies, then the selected tower's range, the next wave's flags,
	 * the bullets and effects, and the drops.
	 */
	@Override
	public void paint(Graphics g, float x, float y) {
		if (loading || control == null) {
			return;
		}
		map.paint(g, x, y, true);
		float dx = x - map.viewX;
		float dy = y - map.viewY;
		if (selectedTower != null) {
			int r = selectedTower.getMaxSight(selectedTower.level);
			g.setColor(0.2f, 1f, 0.2f, 0.35f * rangeAlpha);
			g.fillArc(selectedTower.x + dx - r, selectedTower.y + dy - r, r * 2, r * 2, 0, 360);
			g.setColor(1, 1, 1, 1);
		}
		control[1].playAction();
		for (int i = 0; i < flagShown.length; i++) {
			if (flagShown[i]) {
				control[1].paint(g, flagX[i] * PMap.tileWH + PMap.tileWH / 2 + dx, flagY[i] * PMap.tileWH + PMap.tileWH / 2 + dy);
			}
		}
		for (int i = 0; i < anims.size(); i++) {
			anims.get(i).paint(g, dx, dy);
		}
		for (int i = 0; i < pickable.size(); i++) {
			pickable.get(i).paint(g, dx, dy);
		}
	}

	@Override
	public void paintHUD(Graphics g) {
		if (loading || control == null) {
			return;
		}
		for (int i = 0; i < pickableHUD.size(); i++) {
			pickableHUD.get(i).paint(g, 0, 0);
		}
		paintBars(g);
		if (hintTime > 0 && hint != null) {
			text(g, hint, Global.halfScrW, 120, Graphics.TOP_HCENTER, 0xffff6060);
		}
		if (comingTime > 0 && coming.size() > 0) {
			String s = Lan.playWave + " " + (handler.reportWave + 1) + "  " + Lan.playComing;
			for (int i = 0; i < coming.size(); i++) {
				String name = Enemys.datas[coming.get(i).enemyId].name;
				if (s.indexOf(name) < 0) {
					s += " " + name;
				}
			}
			text(g, s, Global.halfScrW, 48, Graphics.TOP_HCENTER, 0xffffffff);
		}
		if (dragging()) {
			int f = selectedTowerIndex >= 0 ? F_TOWER : selectedStoneIndex >= 0 ? F_STONE + selectedStoneIndex
					: F_SPELL + selectedSpell;
			g.setColor(1, 1, 1, 0.8f);
			control[0].getFrame(f).paintFrame(g, dragX, dragY);
			g.setColor(1, 1, 1, 1);
		}
		Tutorial tut = tutorial();
		if (tut.isTutorial() && playState == STATE_PLAY) {
			tut.Paint(g);
			int step = tut.getCurActionId();
			if (step >= 0 && step < Lan.playTutorial.length) {
				g.setColor(0, 0, 0, 0.6f);
				g.fillRect(0, 84, Global.scrWidth, 30);
				g.setColor(1, 1, 1, 1);
				text(g, Lan.playTutorial[step], Global.halfScrW, 88, Graphics.TOP_HCENTER, 0xffffff80);
			}
			button(g, F_BUTTON, btnSkip, true);
			text(g, Lan.playSkip, btnSkip.centerX(), btnSkip.centerY() - 10, Graphics.TOP_HCENTER, 0xffffffff);
		}
		if (playState == STATE_PAUSE) {
			paintDialog(g, Lan.playPaused, new String[] { Lan.playResume, Lan.playRetry, Lan.playMenu });
		} else if (playState == STATE_RESULT) {
			paintDialog(g, win ? Lan.playVictory : Lan.playDefeat,
					new String[] { Lan.playRetry, hasNext() ? Lan.playNext : null, Lan.playMenu });
		}
	}

	/**
	 * Top: gold, money, lives, wave, score and pause. Bottom: the stone tower, the stones, the
	 * selected tower's sell (and holy buffs), the spells and the next wave.
	 */
	private void paintBars(Graphics g) {
		g.setColor(0, 0, 0, 0.5f);
		g.fillRect(0, 0, Global.scrWidth, TOP_H);
		g.setColor(1, 1, 1, 1);
		control[0].getFrame(F_COIN).paintFrame(g, 16, 20);
		text(g, "" + (coin + addCoin - addCoin * addCoinStep / 30), 32, 10, Graphics.LEFT_TOP, 0xffffd040);
		control[0].getFrame(F_MONEY).paintFrame(g, towerArea[3].centerX(), towerArea[3].centerY());
		text(g, "" + money, towerArea[3].centerX() + 18, 10, Graphics.LEFT_TOP, 0xffffffff);
		control[0].getFrame(F_LIFE).paintFrame(g, 280, 20);
		text(g, "" + life, 296, 10, Graphics.LEFT_TOP, 0xffff8080);
		String wave = Lan.playWave + " " + (handler.wave + 1) + (mode == 1 ? "" : "/" + Level.datas[level].waves);
		text(g, wave, 430, 10, Graphics.TOP_HCENTER, 0xffffffff);
		text(g, Lan.playScore + " " + score, 600, 10, Graphics.LEFT_TOP, 0xffffffff);
		button(g, F_PAUSE, btnPause, true);

		if (!showControls) {
			return;
		}
		g.setColor(0, 0, 0, 0.5f);
		g.fillRect(0, BOTTOM_Y, Global.scrWidth, Global.scrHeight - BOTTOM_Y);
		g.setColor(1, 1, 1, 1);
		button(g, F_TOWER, btnTower, money >= TurretDef.datas[0].buildMoney);
		text(g, "" + TurretDef.datas[0].buildMoney, btnTower.centerX(), btnTower.centerY() + 12, Graphics.TOP_HCENTER,
				0xffffffff);
		for (int b = 0; b < btnStone.length; b++) {
			button(g, F_STONE + b, btnStone[b], stoneSum[2 - b] > 0);
			text(g, "" + stoneSum[2 - b], btnStone[b].centerX() + 14, btnStone[b].centerY() + 4, Graphics.LEFT_TOP,
					0xffffffff);
		}
		for (int k = 0; k < btnSpell.length; k++) {
			button(g, F_SPELL + k, btnSpell[k], spellCool[k] == 0);
			if (spellCool[k] > 0) {
				// the shade shrinks as the spell comes back
				CollisionArea c = btnSpell[k];
				g.setClip((int) c.x, (int) c.y, c.width, c.height * spellCool[k] / SPELL_TIME);
				control[0].getFrame(F_COOL).paintFrame(g, c.centerX(), c.centerY());
				g.setClip(0, 0, Global.scrWidth, Global.scrHeight);
			}
		}
		button(g, F_NEXT, btnNext, nextReady);
		if (nextReady) {
			text(g, "" + (nextWaveTime / 30), btnNext.centerX(), btnNext.centerY() - 10, Graphics.TOP_HCENTER, 0xffffffff);
		}
		if (selectedTower != null) {
			String name = Lan.towerName[selectedTower.towerId];
			text(g, name, btnSell.centerX(), BOTTOM_Y - 24, Graphics.TOP_HCENTER, 0xffffffff);
			button(g, F_SELL, btnSell, true);
			text(g, Lan.playSell + " " + selectedTower.bean.buildMoney / 2, btnSell.centerX(), btnSell.centerY() + 12,
					Graphics.TOP_HCENTER, 0xffffffff);
			if (selectedTower instanceof FTW_Holy_Tower) {
				int id = ((FTW_Holy_Tower) selectedTower).HolyBufId;
				for (int i = 0; i < btnHoly.length; i++) {
					button(g, F_STONE + i, btnHoly[i], id == i + 1);
					text(g, Lan.playHolyBuf[i], btnHoly[i].centerX(), btnHoly[i].y - 24, Graphics.TOP_HCENTER,
							0xffffffff);
				}
			}
		}
	}

	/**
	 * The pause or result box: its title, the result's stars, score and kills, and up to three
	 * buttons (a null label leaves its place empty).
	 */
	private void paintDialog(Graphics g, String title, String[] labels) {
		g.setColor(0, 0, 0, 0.75f);
		g.fillRect(180, 90, 440, 280);
		g.setColor(1, 1, 1, 1);
		text(g, title, Global.halfScrW, 104, Graphics.TOP_HCENTER, 0xffffe060);
		if (playState == STATE_RESULT) {
			for (int i = 0; i < 5; i++) {
				control[0].getFrame(i < stars ? F_STAR : F_STAR_OFF).paintFrame(g, 320 + i * 40, 170);
			}
			text(g, Lan.playScore + " " + score + "   " + Lan.playWave + " " + (handler.wave + 1), Global.halfScrW, 204,
					Graphics.TOP_HCENTER, 0xffffffff);
			// kills by the typhoon, nova and thunder towers, each after its tower
			text(g, Lan.playKills, 250, 244, Graphics.TOP_HCENTER, 0xffc0c0c0);
			int[] kills = { dddKill, wwwKill, tttKill };
			int[] preview = { 0, 3, 6 };
			for (int i = 0; i < kills.length; i++) {
				towerAnis[preview[i]].getFrame(0).paintFrame(g, 330 + i * 100, 256);
				text(g, "" + kills[i], 356 + i * 100, 244, Graphics.LEFT_TOP, 0xffffffff);
			}
		}
		for (int i = 0; i < labels.length; i++) {
			if (labels[i] != null) {
				button(g, F_BUTTON, btnDialog[i], true);
				text(g, labels[i], btnDialog[i].centerX(), btnDialog[i].centerY() - 10, Graphics.TOP_HCENTER, 0xffffffff);
			}
		}
	}

	private void button(Graphics g, int frame, CollisionArea c, boolean on) {
		g.setColor(1, 1, 1, on ? 1 : 0.35f);
		control[0].getFrame(frame).paintFrame(g, c.centerX(), c.centerY());
		g.setColor(1, 1, 1, 1);
	}

	private static void text(Graphics g, String s, float x, float y, int anchor, int color) {
		EpicDefenseGame.drawStringRound(g, s, x, y, anchor, 0xff000000, color, 1, Global.fontFree);
	}
}
