/*
 * Holds one map trigger that, when its condition is met, loads a named script through
 * ScInterPreter and registers it to run. checkEvent is the entry point: type chooses the
 * condition. rect, set by setLoacation, must exist before a DRAMA or MAP event is checked, and npc
 * before an NPC event. AUTO, MAP and MONITOR events remove themselves from the map's evtList once
 * fired, while DRAMA and NPC events stay and can fire again.
 */
package com.brivavan.engine.map.event;

import com.brivavan.engine.Global;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.script.Script;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

public class Event {
    public int           type;
    public boolean       passable;
    public String        scriptName;
    public Rectangle     rect;
    boolean              isQuick;
    public Role          npc;

    /**
     * Values stored in type; checkEvent handles all five.
     */
    public final static int DRAMA_EVENT   = 0, AUTO_EVENT = 1, NPC_EVENT = 2, MONITOR_EVENT = 3, MAP_EVENT = 4;

    public Event(boolean passable, Role npc) {
        this.passable = passable;
        this.npc       = npc;
    }

    /**
     * Returns true only when a DRAMA, MAP or NPC event fires; AUTO and MONITOR events fire with no
     * check and still return false.
     */
    public boolean checkEvent(MapManager cmm) {
    	Role main = cmm.getMainHero();
    	PMap map = cmm.map;
        if (type == AUTO_EVENT) {
            Script script = ScInterPreter.LoadScript(scriptName, npc, isQuick);
            ScInterPreter.regScript(script);
            releaseEvent(map);
        } else if (type == DRAMA_EVENT && main.notifyChangedTile) {
            if (rect.inside(main.x, main.y)) {
                Script script = ScInterPreter.LoadScript(scriptName, npc, isQuick);
                ScInterPreter.regScript(script);
                return true;
            }
        } else if (type == MAP_EVENT) {
            if (rect.inside(main.x, main.y)) {
                Script script = ScInterPreter.LoadScript(scriptName, npc, isQuick);
                ScInterPreter.regScript(script);
                releaseEvent(map);
                return true;
            }

        } else if (type == NPC_EVENT) {
            if (!npc.isVisible()) return false;
            if (main.equals(npc)) return false;
            // The NPC must be visible, must not be the hero, must be near the hero, and Fire must
            // be pressed; it is then turned to the direction opposite the hero's, and the key
            // state is cleared after the script is registered.
            if (main.closeTo(npc)) {
                if (Global.Fire()) {
                    npc.setDirect(main.getOppoDirect());
                    Script script = ScInterPreter.LoadScript(scriptName, npc, isQuick);
                    ScInterPreter.regScript(script);
                    Global.resetKeyState();
                    return true;
                }
            }
        } else if (type == MONITOR_EVENT) {
            Script script = ScInterPreter.LoadScript(scriptName, npc, isQuick);
            script.isMonitorScript = true;
            ScInterPreter.regScript(script);
            releaseEvent(map);
        }
        return false;
    }

    public void paint(Graphics g, int mapX, int mapY) {
        g.setColor2D(0x880000FF);
        g.drawRect(rect.x - mapX, rect.y - mapY, rect.width, rect.height);
    }

    public synchronized void releaseEvent(PMap map) {
        map.evtList.removeElement(this);
    }

    public void setEventStyle(MapManager cmm, int type) {
        this.type = type;
    }

    public void setLoacation(PMap map,int x, int y, int width, int height) {
        rect = new Rectangle(x, y, width, height);
    }

    public void setQuick(boolean isQuick) {
        this.isQuick = isQuick;
    }

    @Override
    public String toString() {
        return "event[script=" + scriptName + " npc=" + npc.id + " rect=" + rect + " stype=" + type + "]";
    }

}
