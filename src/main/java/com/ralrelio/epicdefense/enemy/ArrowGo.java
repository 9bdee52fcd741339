/*
 * A sprite role with A* movement at speed 60 that draws a fading trail of its recent positions. On
 * each move, extraMove stores the position and direction in three parallel history arrays, and
 * drawBody paints the sprite and then each stored entry. When it is not cleared, the role removes
 * itself from the map's role list once it is off its path and has stopped moving.
 */
package com.ralrelio.epicdefense.enemy;

import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.ai.AIList;
import com.brivavan.j2me.lcdui.Graphics;

import java.util.Arrays;

public class ArrowGo extends Role {
    
    public static int lastID = 999;
    public boolean cleared;
    
    private int delay;
    private int delayMax = 1;
    
    /**
     * The history arrays are sized from sum when the object is built, so sum sets both the trail
     * length and the alpha step.
     */
    private int sum = 20;
    public float[] lastX = new float[sum];
    public float[] lastY = new float[sum];
    public int[] lastDir = new int[sum];
    
    public ArrowGo(Entity targetEntity, PMap curMap) {
        this.entity = targetEntity;
        this.map = curMap;
        this.id = lastID++;
        speed = 60;
        init();
    }

    @Override
    public void clear() {
        // cleared is set only when there was an anim to clear.
        if (cleared) return;
        if (anim != null) {
            anim.clear();
            cleared = true;
        }
    }
    
    @Override
    public void drawBody(Graphics g, float cx, float cy) {
        if (delay < delayMax) return;
        if (cleared) return;
        anim.playAction(getDirect(), -1);
        anim.paint(g, x + cx, y + cy);
        
        // trail of previous positions, fading in towards the newest
        for (int i = 0; i < lastX.length; i++) {
            // Alpha is (i + 1) / sum, so with sum at 20 the oldest entry, at index 0, draws at
            // 0.05 and the newest draws at 1.0.
            g.setColor(1f, 1f, 1f, (1f / sum * (i + 1)));
            anim.playAction(lastDir[i], -1);
            anim.paint(g, lastX[i] + cx, lastY[i] + cy);
            // The color is reset to opaque so the fade does not carry over into later drawing.
            g.setColor(1f, 1f, 1f, 1f);
        }
    }
    
    @Override
    protected boolean extraMove(PMap m) {
        // During the delay the arrow neither records history nor moves; the history starts out
        // at its first position.
        if(delay<delayMax){
            delay++;
            Arrays.fill(lastX, x);
            Arrays.fill(lastY, y);
            Arrays.fill(lastDir, getDirect());
            return true;
        }
        for (int i = 1; i < lastX.length; i++) {
            lastX[i - 1] = lastX[i];
            lastY[i - 1] = lastY[i];
            lastDir[i - 1] = lastDir[i];
        }
        lastX[sum - 1] = x;
        lastY[sum - 1] = y;
        lastDir[sum - 1] = getDirect();
        if (!cleared && !inPath() && moveX == 0 && moveY == 0) {
            m.roleList.remove(this);
            return true;
        }
        return super.extraMove(m);
    }

    @Override
    public void init() {
        anim = new Playerr(Sys.spriteRoot + "ArrowGo", true, true);
        setMoveStyle(AIList.ASTAR);
        setStateTable(new int[][] { { 0, 0 }, { 1, 1 }, { 2, 2 }, { 3, 3 } });
    }
}
