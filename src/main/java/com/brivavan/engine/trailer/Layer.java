/*
 * A movie sprite whose position and animation frame come from its key frames at the movie's
 * current frame. setLoc interpolates the position between the key frames around that frame and
 * stores it in the block's x and y. getActionNo picks the action in force, and getFrameDuration
 * counts the frames since that action began. paint and inScreen combine the three to draw the
 * animation frame or test its bounds. read loads the key frames and the animation, which clear
 * drops and reload rebuilds.
 */
package com.brivavan.engine.trailer;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.util.Point;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class Layer extends Block{
	public int layer;
	public int id;
	
	public int start, end;
	
	public boolean selected;
	
	public KeyFrame[] keyframes;
	private String animName;
	private Playerr animation;
	
	private Movie movie;
	
	public Layer(int id,Movie m){
		movie = m;
		this.id = id;
	}
	
	/**
	 * Returns the action of the key frame just before the first one later than currFrame. For
	 * example, key frames at 0 (action 2) and 10 (action 3) give action 2 for frames 0 to 9. At or
	 * past the last key frame it returns 0.
	 */
	private int getActionNo(int currFrame){
		KeyFrame tempKF;
		KeyFrame prevKF;
		for(int i = 1; i < keyframes.length; i ++){
			tempKF = keyframes[i];
			if(tempKF.frameId > currFrame){
				prevKF = keyframes[i-1];
				return prevKF.actionId;
			}
		}
		return 0;
	}
	
	/**
	 * Finds the key frame at or before currFrame, walks back to the start of the run of key frames
	 * sharing its action, and returns the frames elapsed since that run began. For example, key
	 * frames 0 (action 1), 5, 8 (action 2) and 12 (action 1) give 2+(8-5)=5 at frame 10. Returns
	 * -1 past the last key frame.
	 */
	private int getFrameDuration(int currFrame){
		int index = -1;
		KeyFrame tempKF;
		KeyFrame prevKF = null;
		KeyFrame lastKF = null;
		int prevKFIndex = -1;
		int base = 0;
		for(int i = 0; i< keyframes.length; i ++){
			tempKF = keyframes[i];
			if(tempKF.frameId > currFrame){
				prevKF = keyframes[i-1];
				prevKFIndex = i-1;
				base = currFrame - prevKF.frameId;
				break;
			}
			else if(tempKF.frameId == currFrame){
				prevKF = tempKF;
				prevKFIndex = i;
				base = 0;
				break;
			}
		}
		if(prevKF != null){
			for(int i = prevKFIndex-1;i >-1;i --){
				tempKF = keyframes[i];
				if(tempKF.actionId != prevKF.actionId){
					lastKF = keyframes[i+1];
					break;
				}
			}
			// When every earlier key frame shares the action, the run starts at the first key
			// frame.
			if(lastKF == null) lastKF = keyframes[0];
			index = base + (prevKF.frameId - lastKF.frameId);
		}
		return index;
	}
	
	public void clear() {
		if(animation != null) animation.clear();
		animation = null;
	}
	
	public int getEndFrame() {
		return end;
	}
	
	public int getStartFrame() {
		return start;
	}
	
	public int getTotalLastFrame(){
		return end-start;
	}
	
	/**
	 * start is inclusive and end exclusive.
	 */
	public boolean inFrame(int aniTime){
		return aniTime >= start && aniTime < end;
	}
	
	public boolean inScreen(float x, float y, float w, float h) {
		// Outside the key frames' span the layer is not placed, so it counts as off screen.
		if(movie.currFrame < keyframes[0].frameId || movie.currFrame > keyframes[keyframes.length-1].frameId) return false;
		setLoc(movie.currFrame);
		int action = getActionNo(movie.currFrame);
		int frame = getFrameDuration(movie.currFrame);
		Rectangle bound = animation.getAction(action).getFrame(frame).getRectangle();
		// The frame rectangle is relative to the layer position. The layer is out only when it
		// lies wholly left, right, above or below the area, so touching edges count as inside.
		if(	this.x + bound.x + bound.width < x ||
			this.x + bound.x > x + w ||
			this.y + bound.y + bound.height < y ||
			this.y + bound.y > y + h){
			return false;
		}
		return true;
	}
	
	public void paint(Graphics g, float leftX, float topY) {
		if(!inFrame(movie.currFrame)) return;
		Point loc = setLoc(movie.currFrame);
		int action = getActionNo(movie.currFrame);
		int frame = getFrameDuration(movie.currFrame);
		animation.getAction(action).getFrame(frame).paintFrame(g,loc.x + leftX, loc.y + topY,false);
	}
	
	/**
	 * Stream order is the level byte, start and end shorts, a key frame count short, the key
	 * frames, then the animation name loaded under the sprite root.
	 */
	public void read(DataInputStream dis) throws IOException{
		layer = dis.readByte();
		start = dis.readShort();
		end = dis.readShort();
		int len = dis.readShort();
		keyframes = new KeyFrame[len];
		for(int k = 0; k < len; k ++){
			KeyFrame kf = new KeyFrame();
			kf.read(dis);
			keyframes[k] = kf;
		}
		animName = dis.readUTF();
		animation = new Playerr(Sys.spriteRoot+animName);
	}
	
	public void reload(){
		animation = new Playerr(Sys.spriteRoot+animName);
	}
	
	/**
	 * Interpolates linearly with integer division between the first key frame at or after
	 * currFrame and the one before it. For example, x 0 at frame 0 and 100 at frame 10 gives 30 at
	 * frame 3. Past the last key frame, or with a single key frame, the result is -10000,-10000,
	 * far off screen.
	 */
	public Point setLoc(int currFrame) {
		KeyFrame prevKF;
		KeyFrame nextKF;
		int valx,valy;
		Point loc = null;
		for(int i = 1; i < keyframes.length; i ++){
			nextKF = keyframes[i];
			prevKF = keyframes[i-1];
			if(nextKF.frameId >= currFrame){
				valx = nextKF.pos.x - prevKF.pos.x;
				valy = nextKF.pos.y - prevKF.pos.y;
				int span = nextKF.frameId-prevKF.frameId;
				int elapse = currFrame-prevKF.frameId;
				loc = new Point(prevKF.pos.x+valx*elapse/span,prevKF.pos.y+valy*elapse/span);
				break;
			}
		}
		if(loc == null) loc = new Point(-10000,-10000);
		x = loc.x;
		y = loc.y;
		return loc;
	}
}
