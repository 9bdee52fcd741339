/*
 * Base for placed map objects, holding position, size, depth and visibility, with tests for screen
 * visibility and overlap. Subclasses supply painting, clearing and reloading.
 */
package com.brivavan.engine.map.sprite;

import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

public abstract class Block {

	public int id = -1;
    public float x, y,depth;
    public int width, height, aniNo;

	private boolean visible = true;
    public int hurtValue;
    
    public float getPaintX(){
    	return x;
    }
    
    public float getPaintY(){
    	return y;
    }
    
    public abstract void clear();
	
    public float getBottomY() {
        return y + height+depth;
    }
	
	/**
	 * Edges that only touch the view still count as on screen, because the tests use strict
	 * comparisons.
	 */
	public boolean inScreen(float cameraX, float cameraY, float width, float height) {
        if (x + this.width < cameraX|| x > cameraX + width) return false;
        if (y + this.height < cameraY|| y > cameraY + height) return false;
        return true;
    }
	
	public boolean intersects(Block block) {
        return Tool.intersects(x, y, width, height, block.x, block.y, block.width, block.height);
    }
	
	/**
	 * The role's x is its horizontal centre and its y is its bottom, so a role at 50,100 sized 20
	 * by 40 is tested as the box at 40,60.
	 */
	public boolean intersects(Role role) {
        return Tool.intersects(x, y, width, height, role.x-(role.width>>1), role.y-role.height, role.width, role.height);
    }
	
	public boolean isVisible(){
		return visible;
	}
	
	public abstract void paint(Graphics g, float cameraX, float cameraY);
	
	/**
	 * Draws at 60 percent alpha by tinting white, then restores opaque white for later drawing.
	 */
	public void paintAlf(Graphics g, float cameraX, float cameraY){
		g.setColor(1.0f, 1.0f, 1.0f, 0.6f);
		paint(g, cameraX, cameraY);
		g.setColor(1.0f, 1.0f, 1.0f, 1.0f);
	}
	
	public abstract void reload();
	
	public void setLocation(float x,float y){
		this.x = x;
		this.y = y;
	}
	
	public void setVisible(boolean visible){
		this.visible = visible;
	}
	
}
