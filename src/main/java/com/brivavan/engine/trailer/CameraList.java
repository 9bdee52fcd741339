/*
 * Picks the first camera whose frame range covers the movie time and uses it to set the frame
 * rate, clip drawing to a centred viewport, and draw either the map or the movie's layers from the
 * camera's position. read fills the camera array from the scene stream and stores the movie and
 * its map, so it must run before paint, which uses both.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.Global;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.util.Point;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class CameraList {
	public Camera[] cameras;
	private PMap map;
	private Movie movie;
	
	public CameraList() {
		
	}
	
	/**
	 * Returns the top-left of the camera's view. The camera point is the view's centre, so it
	 * moves back by half the view size in pixels; for example, width 50 on a 480 screen gives 240,
	 * so x moves left by 120. Returns null when no camera covers the time.
	 */
	public Point getCorner(int aniTime){
		Point loc = null;
		Camera curr = getCurrCamera(aniTime);
		if(curr != null){
			loc = curr.getLoc(aniTime);
			loc.translate(-(curr.width*Global.scrWidth/100)>>1, -(curr.height*Global.scrHeight/100)>>1);
		}
		return loc;
	}
	
	/**
	 * Cameras are checked in array order, so where ranges overlap the earlier camera wins.
	 */
	public Camera getCurrCamera(int aniTime){
		Camera c = null;
		for(int i = 0; i < cameras.length; i ++){
			c = cameras[i];
			if(c.inFrame(aniTime)){
				return c;
			}
		}
		return null;
	}
	
	public Point getLoc(int aniTime){
		Camera curr = getCurrCamera(aniTime);
		if(curr == null) return null;
		return curr.getLoc(aniTime);
	}
	
	public void paint(Graphics g,int aniTime){
		Camera curr = getCurrCamera(aniTime);
		if(curr == null) return;
		Global.setFps(curr.getFps(aniTime));
		// Camera width and height are percentages of the screen size.
		int scr_w = curr.width*Global.scrWidth/100;
		int scr_h = curr.height*Global.scrHeight/100;
		Point loc = curr.getLoc(aniTime);
		if(loc == null) return;
		loc.translate(-scr_w>>1, -scr_h>>1);
		// Clips drawing to the viewport, centred on screen; a 240-wide view on a 480 screen starts
		// at x 120. The view's top-left is drawn there.
		int clipX = (Global.scrWidth-scr_w)>>1, clipY = (Global.scrHeight-scr_h)>>1;
		g.setClip(clipX, clipY, scr_w, scr_h);
		if(movie.mode == Movie.WITH_MAP){
			// The map's sprite levels are sorted and flagged for sorting before drawing, since the
			// scene's layers inside them move every frame.
			map.sortAllSpr();
			map.needSortBottomSpr = true;
			map.needSortTopSpr = true;
			map.setMapOffset(loc.x, loc.y);
			map.paint(g,clipX,clipY,false);
		}
		else{
			// Without a map, the offset puts the view's top-left at the clip corner.
			movie.drawLayer(g, clipX-loc.x, clipY-loc.y);
		}
		
	}
	
	public void read(DataInputStream dis, Movie m) throws IOException{
		movie = m;
		map = m.map;
		// The camera count is one signed byte.
		int len = dis.readByte();
		cameras = new Camera[len];
		for(int i = 0; i< len; i ++){
			Camera c;
			// camera type 1 is a trailer camera, anything else a focus camera
			if(dis.readByte() == 1){
				c = new TrailerCamera();
				c.read(dis, m);
			}else{
				c = new FocusCamera();
				c.read(dis, m);
			}
			cameras[i] = c;
		}
	}
	
	public void release() {
		for(int i = 0; i < cameras.length; i ++){
			cameras[i] = null;
		}
		cameras = null;
	}

}
