/*
 * One map cell drawn as a tileWH square: the image's top-left region with rotate applied, or a
 * fill of color when img is null; no starts at -1 when not given.
 */
package com.brivavan.engine.map.perspective;

import com.brivavan.engine.util.Painter;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

public class MapTile {
	
	private int color;
	public int no = -1;
	
	public Image img;
	public byte rotate;
	
	public MapTile(){
		
	}
	public MapTile(Image img,int no){
		this.img = img;
		this.no = no;
	}
	
	public void drawCell(Graphics g,float x,float y){
		if(img!=null){
			Painter.drawRegion(g, img, x, y, 0, 0, PMap.tileWH, PMap.tileWH, rotate);
		}else{
			g.setColor2D(color);
			g.fillRect(x, y, PMap.tileWH, PMap.tileWH);
		}
	}
	
	public void setColor2D(int color){
		this.color = color;
	}
	
	public void setRotate(byte rotate){
		this.rotate = rotate;
	}
	
}
