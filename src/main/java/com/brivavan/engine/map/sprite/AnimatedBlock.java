/*
 * Map block that plays a Playerr animation, anchored at its horizontal centre and bottom edge,
 * sized from frame 0 of the chosen action. While excite is set it plays a paired action once, then
 * falls back to aniNo. Otherwise aniNo plays for count loops, after which the player is released
 * and the block hidden.
 */
package com.brivavan.engine.map.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

public class AnimatedBlock extends Block{

	public Playerr        ag;
    public boolean        excite;
    public int            aniNo;
    public String         path;
    public boolean        isFromScript;     //是否脚本放入
    private int count = -1;
    
    public AnimatedBlock(){

    }
    
    public AnimatedBlock(String path,int index,int loopCount){
    	this.count = loopCount;
    	setAni(path, index);
    }
    
	public void clear() {
		if(ag!=null){
		 ag.clear();
		 ag = null;
		}
	}
	public float getPaintX(){
		return x+(width>>1);
	}
	public float getPaintY(){
		return y+height;
	}
	public void paint(Graphics g, float cameraX, float cameraY) {
		if(!isVisible()) return;
		if(excite){
			// The paired action sits half the action count further on: with 8 actions and aniNo 1
			// it plays action 5.
			ag.playAction((ag.getActionSum()>>1)+aniNo, 1);
			if(ag.isEnd()){
				excite = false;
			}
			ag.paint(g,getPaintX()+cameraX,y+height+cameraY);
			
		}else{
			ag.playAction(aniNo, count);
			if(ag.isEnd()){
				// Once hidden, later paints return at the isVisible check, so the released player
				// is not touched.
				clear();
				this.setVisible(false);
			}else{
				ag.paint(g, getPaintX()+cameraX,y+height+cameraY);			
			}
		}
		
	}
	
	public void reload(){
		if(ag!=null){
			clear();
		}
		ag = new Playerr(path);
	}

	public void setAni(Playerr ag, int no) {
		this.ag = ag;
		// path is copied from the given player so reload can rebuild it.
		this.path = ag.ag.path;
		this.aniNo = no;		
		Rectangle collRect = ag.getAction(no).getFrame(0).getRectangle();
		width = (int)collRect.width;
		height = (int)collRect.height;
	}
	
	public void setAni(String p, int no) {
		this.path = Sys.spriteRoot+p;
		this.aniNo = no;
		this.ag = new Playerr(Sys.spriteRoot+p);
		ag.playAction(no, count);
		
		Rectangle collRect = ag.getAction(no).getFrame(0).getRectangle();
		width = (int)collRect.width;
		height = (int)collRect.height;
	}

	
}
