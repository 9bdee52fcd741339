/*
 * Loads a map file and draws it in layers. loadMap empties the scripts and the old map's lists,
 * then reads the stream in a fixed order: base map, NPCs and events, links, then backgrounds and
 * foregrounds. It steps SimpleGame.loadingStop and repaints between stages. A revive keeps the
 * existing roles and events and only skips their file sections.
 */
package com.brivavan.engine.map.perspective;

import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.RoleList;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public class BlankMap extends PMap {

	public BlankMap(MapManager mm) {
		super(mm);
		roleList = new RoleList(this);
		this.mm = mm;
	}

	public BlankMap(MapManager mm, String mapName, int xReviveFocus,
			int yReviveFocus, boolean revive, boolean autoEvent, int th) {
		this(mm);
		loadMap(mapName, yReviveFocus, yReviveFocus, revive, autoEvent);
		// After loading, the view spans the whole map.
		viewWidth = mapRealWidth;
		viewHeight = mapRealHeight;
	}

	public void loadMap(String name, int x, int y, boolean isRevive,
			boolean autoEvent) {
		SimpleGame.setLoadingProgress(0);

		mm.game.repaint();
		// Scripts and every list from the previous map are emptied before reading, so nothing from
		// the old map survives the switch but the roles and events that a revive keeps.
		ScInterPreter.clearScript();
		ScInterPreter.clearBufScript();
		mm.game.forceRepaint();
		release();
		// A revive keeps the current roles and events.
		if (!isRevive) {
			roleList.removeAll();
		}
		excitableBlock.removeAllElements();
		hittableBlock.removeAllElements();
		if (!isRevive) {
			evtList.removeAllElements();
			roleList.removeAll();
		}
		cleared = false;
		// The extension is added only if missing, so "town" and "town.map" both open town.map.
		if (!name.endsWith(".map")) {
			name += ".map";
		}
		mapName = name;
		try (DataInputStream dis = Tool.getDataInputStream(Sys.mapRoot + name)) {
			SimpleGame.loadingStop = 20;
			mm.game.forceRepaint();

			loadBaseMap(dis);
			adjustViewPort();

			if (isRevive) {
				// The stream is read in order, so the NPC and event sections must still be read
				// past to reach the link data.
				skipNpc(dis);
				skipEvent(dis);
				for (Role r = roleList.start; r != null; r = r.next) {
					r.reload();
				}
			} else {
				loadNpc(dis);
				loadEvent(dis, autoEvent);
			}
			SimpleGame.loadingStop = 70;
			mm.game.forceRepaint();
			// One byte gives the link count; each link gets a Link sprite centred on its
			// rectangle, so a link at 32,64 sized 16 by 16 puts the sprite at 40,72.
			int count = dis.readByte();
			mapLinkList = new MapLink[count];
			jumpSprite = new Block[count];
			for (int i = 0; i < count; i++) {
				mapLinkList[i] = new MapLink();
				mapLinkList[i].read(dis);
				AnimatedBlock jump = new AnimatedBlock();
				jump.x = mapLinkList[i].x + mapLinkList[i].width / 2;
				jump.y = mapLinkList[i].y + mapLinkList[i].height / 2;
				jump.setAni(new Playerr(Sys.spriteRoot + "Link"), 0);
				jumpSprite[i] = jump;
			}
			mm.game.forceRepaint();
			loadBgNFg(dis);
			SimpleGame.loadingStop = 80;
			mm.game.forceRepaint();
			mm.clearFollowPath();
			// Sized to hold every role plus every map sprite.
			sortedSprite = new Block[roleList.size + mapSprite.length];
			needSortSpr = true;
			mm.game.forceRepaint();
			if (!isRevive) {
				needResetOffset = true;
				setFocusByRole();
			}

			SimpleGame.loadingStop = 90;
			mm.game.forceRepaint();
			SimpleGame.loadingStop = 100;
			mm.game.forceRepaint();
			if (!isRevive) {

				// The setCurrSys flags differ depending on whether this manager is already the
				// current subsystem.
				if (mm.equals(mm.game.currSubSys)) {
					mm.game
							.setCurrSys(mm, 0, false, false, true);
				} else {
					mm.game.setCurrSys(mm, 0, true, true, true);
				}
			}
			// Auto events run last, once links, sprites and focus are in place.
			if (autoEvent) {
				runAutoEvent();
			}
		} catch (IOException ex) {
			CatLog.printError(ex);
		}
	}

	public void paint(Graphics g, float cameraX, float cameraY, boolean paintDead) {

		g.setColor2D(bgColor);
		g.fillRect(0.0F, 0.0F, Global.scrWidth, Global.scrHeight);

		// Only roles inside the view are drawn; tiles, map sprites and backgrounds are left out.
		if (shutDownMap) {
			Role role = roleList.start;
			while (role != null) {
				if (!role.inScreen(viewX, viewY, viewWidth,
						viewHeight)) {
					role = role.next;
					continue;
				}
				role.paint(g, cameraX - viewX, cameraY - viewY);
				role = role.next;
			}
		} else {
			// Layers go back to front: drawBg(true), tiles, bottom sprites, link sprites, roles
			// mixed with map sprites, top sprites, then drawBg(false) over them.
			drawBg(g, true);
			drawNormalTile(g, cameraX, cameraY);
			// Each sprite layer is sorted only when flagged, and the flag is cleared so the sort
			// runs once per change.
			if (this.needSortBottomSpr) {
				sort(mapSprite_bottom);
				needSortBottomSpr = false;
			}
			if (this.needSortTopSpr) {
				sort(mapSprite_top);
				needSortTopSpr = false;
			}
			drawSprites(mapSprite_bottom, g, cameraX - viewX, cameraY - viewY,
					false);
			drawSprites(jumpSprite, g, cameraX - viewX, cameraY - viewY, false);
			drawSprites(roleList, mapSprite, g, cameraX - viewX, cameraY
					- viewY, paintDead);
			drawSprites(mapSprite_top, g, cameraX - viewX, cameraY - viewY,
					true);
			drawBg(g, false);

			if (Sys.ENABLE_RADAR && openRadar) {
				drawSmallMap(g);
			}
		}

	}

}
