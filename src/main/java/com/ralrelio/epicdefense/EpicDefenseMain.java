/*
 * Connects the application lifecycle and input callbacks to the game. create sets up image
 * regions, screen size and the music and sound tables, then builds the game and the tutorial; both
 * must exist before any input or render callback arrives. Every touch goes to the tutorial first,
 * which can swallow it before it reaches the game's HUD or world handlers. Key events go straight
 * to the game's current subsystem. Each render call runs one logic step, then draws the world
 * inside a begin/end pair, with the HUD drawn in a separate pass.
 */
package com.ralrelio.epicdefense;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.android.resource.ImageRegion;
import com.brivavan.android.resource.MusicPlayer;
import com.brivavan.android.resource.SoundPlayer;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.tutorial.Tutorial;

public class EpicDefenseMain extends StageApplicationAdapter {
	public static EpicDefenseMain instance;
	public IEpicDefenseHandler handler;

	public EpicDefenseGame game;

	public static final String REC_PATH = "ralrelio/epicdefense2_deluxe/";

	public EpicDefenseMain(IEpicDefenseHandler handler) {
		this.handler = handler;
		// The handler is initialised and its vendor checked before the static instance is
		// published.
		handler.init();
		handler.checkVendor();
		instance = this;
	}
	public Tutorial tutorial;
	@Override
	public void create() {
		super.create();
		System.out.println("Epic2 Music init...");
		ImageRegion.set(Region.paths,Region.widths,Region.heights);
		Global.setDevSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Music paths pair by index with musicsloop: title plays once and class1 loops.
		String[] musics = {
				Sys.soundRoot + "title" + ".ogg",
				Sys.soundRoot + "class1" + ".ogg"
				};
		boolean[] musicsloop = {
				false,true
				};
		MusicPlayer.init(musics,musicsloop);
		
		String[] snds = { Sys.soundRoot + "achievement" + ".ogg",
				Sys.soundRoot + "addStone" + ".ogg",
				Sys.soundRoot + "BUTTON" + ".ogg",
				Sys.soundRoot + "E00" + ".ogg", Sys.soundRoot + "E01" + ".ogg",
				Sys.soundRoot + "E02" + ".ogg", Sys.soundRoot + "E03" + ".ogg",
				Sys.soundRoot + "E04" + ".ogg", Sys.soundRoot + "E05" + ".ogg",
				Sys.soundRoot + "E06" + ".ogg", Sys.soundRoot + "E07" + ".ogg",
				Sys.soundRoot + "E08" + ".ogg", Sys.soundRoot + "E09" + ".ogg",
				Sys.soundRoot + "E10" + ".ogg", Sys.soundRoot + "gameover" + ".ogg",
				Sys.soundRoot + "pick" + ".ogg", Sys.soundRoot + "prepare" + ".ogg",
				Sys.soundRoot + "T00" + ".ogg", Sys.soundRoot + "T01" + ".ogg",
				Sys.soundRoot + "T02" + ".ogg", Sys.soundRoot + "T03" + ".ogg",
				Sys.soundRoot + "T04" + ".ogg", Sys.soundRoot + "T05" + ".ogg",
				Sys.soundRoot + "T06" + ".ogg", Sys.soundRoot + "T07" + ".ogg",
				Sys.soundRoot + "T08" + ".ogg", Sys.soundRoot + "T09" + ".ogg",
				Sys.soundRoot + "T10" + ".ogg", Sys.soundRoot + "TSJ" + ".ogg",
				Sys.soundRoot + "victory" + ".ogg", Sys.soundRoot + "pass" + ".ogg",
		Sys.soundRoot + "sell" + ".ogg", Sys.soundRoot + "logo" + ".ogg",};
		
		SoundPlayer.init(snds);
		// One entry per sound path, in the same order as snds; both arrays have 33 entries.
		SoundPlayer.sndLength=new long[]{
				4545,835,313,1160,607,1927,812,607,2461,803,4527,1346,3436,3436,6919,325,1695,673,2902,2089,2461,3523,1369,3854,1973,2324,1973,2977,4736,6112,326,1927,10370
		};
		// Gives every sound the same minDivide value of 200.
		for(int i=0;i<SoundPlayer.minDivide.length;i++)
			SoundPlayer.minDivide[i]=200;
		SoundPlayer.setMaxSndSum(8);
		System.out.println("Epic2 Music Finish...");
		// Built after audio setup, since creating the game triggers its static table loading and
		// font construction.
		game = new EpicDefenseGame();
		tutorial= new Tutorial();
	}

	public void initGameSettings() {
		Gdx.input.setCatchBackKey(true);
		Global.setScreenResolution(800, 480);
		Global.setHUDResolution(800, 480);
		Global.needItalicFont = true;
		Global.needBoldFont = true;
		setFps(30);
		Global.setFrameDuration(50);
		setEnablePinchZoom(true);
	}

	protected int lastTouchX, lastTouchY;

	public void pHUDToucDown(float x, float y, int pointer) {
		// A false return from the tutorial drops the event; true marks it as a HUD touch rather
		// than a world touch.
		if(!tutorial.pointerPressed(x, y, pointer, true))
			return;
			
		game.HUDPointerPressed(x, y, pointer);
	}

	public void pHUDTouchDragged(float x, float y, int pointer) {
		if(!tutorial.pointerDragged(x, y, pointer, true))
			return;
		
		game.HUDPointerDragged(x, y, pointer);
	}

	public void pHUDTouchUp(float x, float y, int pointer) {
		if(!tutorial.pointerReleased(x, y, pointer, true))
			return;
			
		game.HUDPointerReleased(x, y, pointer);
	}

	public void pKeyDown(int charCode) {
		game.currSubSys.keyDown(charCode);
	}
	
	public void pKeyTyped(char ch) {
		game.currSubSys.keyTyped(ch);
		super.pKeyTyped(ch);
		
		// 'w' lowers the target pinch zoom by 0.1, clamped at minPinchZoom; 's' raises it with no
		// upper limit here.
		if(ch=='w'){
			StageApplicationAdapter.instance.targetPinchZoom-=0.1f;
			if(StageApplicationAdapter.instance.targetPinchZoom<StageApplicationAdapter.instance.minPinchZoom)
				StageApplicationAdapter.instance.targetPinchZoom=StageApplicationAdapter.instance.minPinchZoom;
		}
		if(ch=='s'){
			StageApplicationAdapter.instance.targetPinchZoom+=0.1f;
		}
	}
	
	public void pKeyUp(int charCode) {
		game.currSubSys.keyUp(charCode);
	}

	public boolean pTouchDown(float x, float y, int pointer) {
		// World touches pass false so the tutorial can tell them apart from HUD touches; this
		// method returns false whether or not the game receives the touch.
		if(!tutorial.pointerPressed(x, y, pointer, false))
			return false;
		
		game.pointerPressed(x, y, pointer);
		return false;
	}

	public boolean pTouchDragged(float x, float y, int pointer) {
		if(!tutorial.pointerDragged(x, y, pointer, false))
			return false;
		
		game.pointerDragged(x, y, pointer);
		return false;
	}

	public boolean pTouchUp(float x, float y, int pointer) {
		if(!tutorial.pointerReleased(x, y, pointer, false))
			return false;
		
		game.pointerReleased(x, y, pointer);
		return false;
	}
	
	public void pause() {
	}

	public void render(Graphics g) {
		// Game logic advances once per rendered frame, before drawing.
		game.logic();

		g.begin();
		g.enableBlending();
		game.render(g);
		g.end();
	}
	
	public void renderHUD(Graphics g) {
		g.begin();
		g.enableBlending();
		// The HUD pass draws only and runs no logic step.
		game.renderHUD(g);
		g.end();
	}
	
	public void resume() {
	}
}
