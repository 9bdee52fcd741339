/*
 * Plays a scene. read loads its length, an optional map, sprite layers, timed special frames and
 * cameras from a scene file. start switches the game to this system, logic fires the special
 * frames due and advances the frame, paint clears to black and lets the camera list draw, and stop
 * hands control back once the last frame has passed. With a map, the layers are inserted into the
 * map's sprite levels and drawn by the map; without one, drawLayer paints them. newMap records
 * whether the map was loaded for this scene, which decides how start switches systems and what
 * stop releases.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.BaseSystem;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.SubSys;
import com.brivavan.engine.Sys;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.trailer.keyFrame.Dialog;
import com.brivavan.engine.trailer.keyFrame.Effect;
import com.brivavan.engine.trailer.keyFrame.SpecialFrame;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Point;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class Movie extends BaseSystem{
	private SubSys sys;
	public boolean newMap;
	public int mode;
	public boolean playing;
	public int currFrame;
	public int time;
	
	/**
	 * layers keeps file order; read also splits the same layers by level for drawing and map
	 * insertion.
	 */
	public Layer[] layers;
	public Layer[] layers_bottom;
	public Layer[] layers_top,layers_normal;
	public SpecialFrame[] keyframes;
	public CameraList camera;
	public PMap map;
	
	public SimpleGame game;
	
	
	public static final int NONE_MAP = 0;
	public static final int WITH_MAP = 1;
	
	public Movie(SimpleGame g){
		game = g;
		// The system in g.mm is the one stop returns to, unless setReturnSys replaces it.
		sys = g.mm;
	}
	
	@Override
	public void HUDPointerDragged(float x, float y, int index) {
		
	}

	@Override
	public void HUDPointerPressed(float x, float y, int index) {
		
	}

	@Override
	public void HUDPointerReleased(float x, float y, int index) {
		
	}

	@Override
	public void clear() {
		if(keyframes != null){
			for(int i = 0; i < keyframes.length; i ++){
				keyframes[i] = null;
			}
			keyframes = null;
		}
		if(camera != null){
			camera.release();
			camera = null;
		}
	}
	
	/**
	 * Bottom layers are painted first and top layers last, so higher levels overdraw lower ones.
	 */
	public void drawLayer(Graphics g, int dx, int dy){
		for(int i = 0; i < layers_bottom.length; i ++){
			layers_bottom[i].paint(g,dx,dy);
		}
		for(int i = 0; i < layers_normal.length; i ++){
			layers_normal[i].paint(g,dx,dy);
		}
		for(int i = 0; i < layers_top.length; i ++){
			layers_top[i].paint(g,dx,dy);
		}
	}
	
	public Point getCameraLoc(){
		return camera.getLoc(currFrame);
	}

	@Override
	public void init() {
		
	}

	@Override
	public void load(DataInputStream dis) throws IOException {
		
	}

	@Override
	public void logic() {
		// Nothing advances while paused or while a text box is shown, so a dialog holds the movie
		// on its frame.
		if(!playing || Global.isTextBoxActive) return;
		if(keyframes != null){
			for(int i = 0; i < keyframes.length; i ++){
				// Special frames at the same frame number all run, in array order.
				if(keyframes[i].frame == currFrame){
					keyframes[i].execute();
				}
			}
		}
		nextFrame();
	}
	
	/**
	 * Frames run from 0 to time inclusive, and the call after reaching time stops the movie. For
	 * example, with time 3, logic runs at frames 0, 1, 2 and 3, then stops.
	 */
	public void nextFrame() {
		if(currFrame < time){
			currFrame ++;
		}
		else{
			stop();
		}
	}

	public void paint(Graphics g) {
		// Opaque black ARGB 0xFF000000 covers any area outside the camera's clipped viewport.
		g.setColor2D(-16777216);
		g.fillRect(0,0,Global.scrWidth,Global.scrHeight);
		if(camera != null){
			camera.paint(g, currFrame);
		}
	}

	@Override
	public void paintHUD(Graphics g) {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void pointerDragged(float x, float y, int index) {
		
	}

	@Override
	public void pointerPressed(float x, float y, int index) {
		
	}

	@Override
	public void pointerReleased(float x, float y, int index) {
		
	}
	
	/**Reads a scene file:
	 * [time(Short)]
	 * [mapName(UTF)] (if empty, without map)
	 * [layerNum(Byte)] followed by the layers
	 * [specialFrameNum(Byte)] followed by [type(Byte)] and the special frame each
	 * then the camera list
	 * */
	public void read(String sceneName){
		String sname = sceneName;
		// Accepts the name with or without the extension.
		if(!sname.endsWith(".scene")) sname += ".scene";
		try(DataInputStream dis = Tool.getDataInputStream(Sys.sceneRoot+sname)){
			time = dis.readShort();
			String mname = dis.readUTF();
			if(mname.equals("")){
				mode = NONE_MAP;
				newMap = false;
			}
			else{
				mode = WITH_MAP;
				if(!mname.endsWith(".map")) mname += ".map";
				// A map with the same name as the game's current one is reused, so the scene plays
				// on it without loading or later releasing it.
				if(game.mm.map != null && mname.equals(game.mm.map.mapName)){
					map = game.mm.map;
					newMap = false;
				}
				else{
					map = new PMap(game.mm);
					map.loadMap(mname, 0, 0,true,false);
					newMap = true;
				}
			}
			
			// A first pass counts layers per level so each level array is sized exactly, and a
			// second pass fills them in file order.
			int layerLen = dis.readByte();
			Layer[] temp = new Layer[layerLen];
			
			int topLen = 0;
			int normalLen = 0;
			int bottomLen = 0;
			for(int i = 0; i < layerLen; i ++){
				Layer layer = new Layer(i,this);
				layer.read(dis);
				temp[i] = layer;
				// layer 0 is bottom, 1 is normal, anything else is top
				if(layer.layer == PMap.LEVEL_BOTTOM){
					bottomLen ++;
				}
				else if(layer.layer == PMap.LEVEL_NORMAL){
					normalLen ++;
				}
				else{
					topLen ++;
				}
			}
			layers = temp;
			layers_normal = new Layer[normalLen];
			layers_bottom = new Layer[bottomLen];
			layers_top = new Layer[topLen];
			
			int cm = 0;
			int cb = 0;
			int ct = 0;
			for(int i = 0; i < layerLen; i ++){
				if(temp[i].layer == PMap.LEVEL_NORMAL){
					layers_normal[cm] = temp[i];
					cm ++;
				}
				else if(temp[i].layer == PMap.LEVEL_BOTTOM){
					layers_bottom[cb] = temp[i];
					cb ++;
				}
				else{
					layers_top[ct] = temp[i];
					ct ++;
				}
			}
			// The layers join the map's sprite levels so they are sorted and drawn with the map's
			// own sprites; stop removes them from a shared map.
			if(mode == WITH_MAP){
				map.insertSprites(layers_bottom, PMap.LEVEL_BOTTOM);
				map.insertSprites(layers_normal, PMap.LEVEL_NORMAL);
				map.insertSprites(layers_top, PMap.LEVEL_TOP);
			}
			int kfl = dis.readByte();
			keyframes = new SpecialFrame[kfl];
			for(int i = 0; i < kfl; i ++){
				SpecialFrame tmpkf = null;
				int type = dis.readByte();
				// type 0 is a dialog, type 1 an effect
				switch(type){
				case 0:
					tmpkf = new Dialog();
					tmpkf.read(dis);
					break;
				case 1:
					tmpkf = new Effect();
					tmpkf.read(dis);
					break;
				default:
					break;
				}
				keyframes[i] = tmpkf;
			}
			camera = new CameraList();
			camera.read(dis,this);
			
		}
		catch(Exception e){
			// Any read error is only logged. Fields already read keep their new values, and camera
			// may stay null, which paint and clear check.
			CatLog.printError(e);
		}
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void save(DataBase db) {
		
	}
	
	public void setReturnSys(SubSys sys){
		this.sys = sys;
	}
	
	/**
	 * Rewinds to frame 0 and makes the movie the current system, with different switch arguments
	 * for a freshly loaded map.
	 */
	public void start(){
		playing = true;
		currFrame = 0;
		if(newMap){
			game.setCurrSys(game.movie, 0,true,true,true);
		}
		else{
			game.setCurrSys(game.movie, -1,false, true, false);
		}
	}
	
	/**
	 * A freshly loaded map is released. A shared map instead loses the scene's layers from its
	 * sprite levels, so the game keeps its map without them. In both cases control returns to sys.
	 */
	public void stop(){
		playing = false;
		if(newMap){
			map.release();
			map = null;
			game.setCurrSys(sys,0,true,true,true);
		}
		else{
			if(mode == WITH_MAP){
				map.sortAllSpr();
				map.removeSprites(layers_bottom, PMap.LEVEL_BOTTOM);
				map.removeSprites(layers_normal, PMap.LEVEL_NORMAL);
				map.removeSprites(layers_top, PMap.LEVEL_TOP);
				map = null;
			}
			game.setCurrSys(sys, -1,false, false, false);
		}
		
	}

}
