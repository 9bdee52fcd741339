/*
 * Tile that cycles through images, each drawn at its full size with the inherited rotate.
 */
package com.brivavan.engine.map.perspective;

import com.brivavan.engine.util.Painter;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

public class AnimatedTile extends MapTile {

	private int[] frame;
	private int currFrame;
	
	private Image[] img;
	
	public AnimatedTile(Image[] img,int[] frame){
		this.img = img;
		this.frame = frame;
	}
	
	public void drawCell(Graphics g,int x,int y){
		// The index advances before drawing, so with frame {2,5,7} the first draw shows img[5].
		currFrame++;
		currFrame %= frame.length;
		Image iter = img[frame[currFrame]];
		Painter.drawRegion(g, iter, x, y, 0.0F, 0.0F, iter.getWidth(), iter.getHeight(), rotate);
	}
}
