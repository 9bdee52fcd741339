/*
 * Holds one tile map: loadMap reads a .map stream in a fixed order (tile images and cells, pass
 * grid, enemies, three sprite layers, NPCs, events, exits, background and foreground layers), and
 * paint draws it back in layers each frame. viewX and viewY are clamped to the map's pixel size
 * and turned into a visible tile range that the tile and sprite painters share. The normal sprite
 * layer is merged with the role list by each block's bottom y so lower things draw over higher
 * ones; insert and remove calls rebuild the layer arrays and set needSortSpr so the next paint
 * redoes the merge. clear and release free images and arrays, reload rebuilds images from the
 * stored names, and save and load write and read the map name, hero tile and NPC states.
 */
package com.brivavan.engine.map.perspective;

import com.badlogic.gdx.Gdx;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.Map;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.event.Event;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.RoleList;
import com.brivavan.engine.map.sprite.StillBlock;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.script.ScInterPreter;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.storage.Saveable;
import com.brivavan.engine.util.CatLog;
import com.brivavan.engine.util.ResManager;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 位图地图 用自定义的.map文件解析,小提示：此类用到个大图块数组，所以Map不能开太大,节省内存
 */
public class PMap extends ResManager implements Map, Saveable {
	/**
	 * Layer codes that insertSprite, insertSprites, removeSprite and removeSprites use to pick
	 * mapSprite_bottom, mapSprite or mapSprite_top.
	 */
	public static final int LEVEL_BOTTOM = 0;
	public static final int LEVEL_NORMAL = 1;
	public static final int LEVEL_TOP = 2;
	public static final int MORNING = 0;
	public static final int NOON = 1;
	public static final int SUNSET = 2;
	public static final int NIGHT = 3;
	/**
	 * Bytes per NPC record in the map file as loadNpc reads it: three ints (12) plus two bytes (2)
	 * make 14; skipNpc skips that many per record.
	 */
	public static final int npcDataLen = 14;
	/**
	 * Owning manager; gives the game used for repaints and system switches, the main hero, the
	 * heroes and the entity passed to new roles.
	 */
	public MapManager mm;
	/** 地图编号 */
	public int no;
	/**
	 * Set by loadMap, always ending in ".map", and written first by save.
	 */
	public String mapName;
	/**
	 * Read from the base map data right after the image names.
	 */
	public String mapPlace;

	/** 障碍物数据 */
	public byte[][] pass;

	/** 地图精灵对象集 */
	public Block[] mapSprite;
	/**
	 * Drawn before and after the normal layer; each is sorted by bottom y in paint only when
	 * needSortBottomSpr or needSortTopSpr is set.
	 */
	public Block[] mapSprite_bottom;
	public Block[] mapSprite_top;

	/** 按y轴坐标排好序的 精灵集 */
	public Block[] sortedSprite;

	/** 地图精灵总数 */
	public int spriteSum;

	/** 视口位置 */
	public int viewX, viewY;
	/** 窗口宽高 */
	public int viewWidth, viewHeight;
	/** 开始绘制的横向TILE块索引 */
	public int viewTileXStart;
	/** 结束绘制的横向TILE块索引 */
	public int viewTileXSum;
	/** 开始绘制的纵向TILE块索引 */
	public int viewTileYStart;
	/** 结束绘制的纵向TILE块索引 */
	public int viewTileYSum;
	/** 该地图横向块总数 */
	public int tileXSum;
	/** 该地图纵向块总数 */
	public int tileYSum;
	/**
	 * Exit rectangles read in loadMap; checkJump loads the target map of the first one that holds
	 * a point.
	 */
	public MapLink[] mapLinkList;
	/** 传送点 精灵动画 */
	public Block[] jumpSprite;
	/** 地图宽高 */
	public int mapRealWidth, mapRealHeight;
	/**
	 * When true, the next drawSprites call rebuilds sortedSprite by merging roles and normal
	 * sprites; when false it replays sortedSprite as it stands.
	 */
	public boolean needSortSpr = true;
	public boolean needSortBottomSpr;
	public boolean needSortTopSpr;
	/**
	 * Lets setFocusByRole centre the view once; setFocusByRole and setMapOffset both set it back
	 * to false.
	 */
	public boolean needResetOffset = true;
	/**
	 * Linked list of roles walked from start through next; it holds the heroes as well as NPCs.
	 */
	public RoleList roleList;
	/** 图片集 */
	public Image[] mapImg;
	/**
	 * Background and foreground layers; drawBg paints those whose isBg matches its flag.
	 */
	public MapLayer[] layer;
	public int bgColor;
	/**
	 * Indexed [tile layer][row][column]; a cell is null where the file gave a negative tile
	 * number.
	 */
	public MapTile[][][] mapArray;
	public int tileLayer;
	public String[] imgName;
	/**
	 * Static, so it is shared by every PMap and overwritten by each loadBaseMap.
	 */
	public static int tileWH = 16;
	/**
	 * When set, paint draws only the roles over the fill colour and skips tiles, sprites and
	 * layers.
	 */
	public boolean shutDownMap;
	public boolean pauseNpcAction;
	public Vector evtList;
	public boolean openRadar;
	/**
	 * Animated blocks whose animation reports a collision block (excitableBlock) or a hurt block
	 * (hittableBlock) for their id; loadMap empties both before reading.
	 */
	public Vector excitableBlock;
	public Vector hittableBlock;
	public boolean forceRect;
	public boolean needResetBuff;
	/**
	 * Set by clear and reset by loadMap and reload; reload does its work only while this is true.
	 */
	public boolean cleared;

	/**
	 * Only creates the collections; pass, mapArray and the sprite arrays stay null until loadMap
	 * runs.
	 */
	public PMap(MapManager mm) {
		evtList = new Vector(10, 10);
		excitableBlock = new Vector(8, 8);
		hittableBlock = new Vector(8, 8);
		roleList = new RoleList(this);
		this.mm = mm;
	}

	/**
	 * Loads the map at once; x and y are the hero's tile unless the file places the main hero
	 * itself.
	 */
	public PMap(MapManager mm, String file, int x, int y, boolean relyNpc,
			boolean runAutoEvent, int rotate) {
		this(mm);
		loadMap(file, x, y, relyNpc, runAutoEvent);
	}

	public void addRole(Role moveNpc) {
		roleList.add(moveNpc);
	}

	/**
	 * Clamps the view to the map and recomputes the visible tile range. With a 480 px wide map, a
	 * 320 px view and tileWH 16, viewX 200 becomes 160, so viewTileXStart is 10 and viewTileXSum
	 * is (160+320)/16 = 30. viewTileXSum is an inclusive end index and may equal tileXSum. When
	 * the map is narrower than the view, the upper clamp runs last and leaves viewX negative.
	 */
	public final void adjustViewPort() {
		// 再验证一次ViewPort边界
		if (viewX < 0) {
			viewX = 0;
		}
		if (viewY < 0) {
			viewY = 0;
		}
		if (viewX > mapRealWidth - viewWidth) {
			viewX = mapRealWidth - viewWidth;
		}
		if (viewY > mapRealHeight - viewHeight) {
			viewY = mapRealHeight - viewHeight;
		}
		/** 计算可视区域的Tile块索引范围 */
		viewTileXStart = viewX / tileWH;
		viewTileYStart = viewY / tileWH;
		viewTileXSum = (viewX + viewWidth) / tileWH;
		viewTileYSum = (viewY + viewHeight) / tileWH;
	}

	/** 判断区域可否通过 */
	public boolean canPass(Role rl, int x, int y) {
		// Tiles outside the grid never pass; the grid width comes from row 0, so pass must hold at
		// least one row.
		if (x < 0 || y < 0 || x >= pass[0].length || y >= pass.length) {
			return false;
		}
		// The tile a role already stands on always passes. A null role gets only the grid and
		// pass-cell checks.
		if (rl == null || (rl.xTile != x || rl.yTile != y)) {
			// 优先判断NPC阻隔
			if (rl != null && rl.collidable()) {
				Role r = roleList.start;
				while (r != null) {
					// Blocked by any other collidable role whose collideWith reports a hit with
					// rl; this check comes before the pass cell.
					if (!r.equals(rl) && r.collidable() && r.collideWith(rl)) {
						return false;
					}
					r = r.next;
				}

			}
			if (pass[y][x] != 0) {
				return false;
			}
			return true;
		}
		return true;
	}

	/** 判断区域可否通过 */
	public boolean canPass(Role rl, int x, int y, int passType) {
		// Same as the three-argument canPass, except that the cell must hold exactly passType:
		// with passType 2, only cells holding 2 pass and cells holding 0 fail.
		if (x < 0 || y < 0 || x >= pass[0].length || y >= pass.length) {
			return false;
		}
		if (rl == null || (rl.xTile != x || rl.yTile != y)) {
			// 优先判断NPC阻隔
			if (rl != null && rl.collidable()) {
				Role r = roleList.start;
				while (r != null) {
					if (!r.equals(rl) && r.collidable() && r.collideWith(rl)) {
						return false;
					}
					r = r.next;
				}

			}
			if (pass[y][x] != passType) {
				return false;
			}
			return true;
		}
		return true;
	}

	public void checkJump(float x, float y) {

		// Both rectangle edges count as inside: a link at x 32 with width 16 takes any x from 32
		// to 48. Only the first matching link fires, because of the break.
		for (int i = 0; i < mapLinkList.length; i++) {
			MapLink m = mapLinkList[i];
			if (m.x > x || m.x + m.width < x) {
				continue;
			}
			if (m.y > y || m.y + m.height < y) {
				continue;
			}
			ScFuncLib.loadMap(mm.game, m.mapName, m.toX, m.toY);
			break;
		}

	}

	@Override
	public void clear() {
		// Frees tile images and clears blocks and roles but keeps the arrays and cell numbers, so
		// reload can rebuild the images later. mapArray being non-null stands for a loaded map,
		// and the sprite arrays and layers are used without their own null checks.
		Gdx.app.debug("cat-engine", "=========================================PMap.clear()");
		if (mapArray != null) {
			for (int i = 0; i < mapArray.length; i++) {
				for (int j = 0; j < mapArray[i].length; j++) {
					for (int k = 0; k < mapArray[i][j].length; k++) {
						if (mapArray[i][j][k] != null) {
							if (mapArray[i][j][k].img != null) {
								mapArray[i][j][k].img.recycle();
								mapArray[i][j][k].img = null;
							}
						}
					}
				}
			}
			for (int i = 0; i < mapSprite_bottom.length; i++) {
				mapSprite_bottom[i].clear();
			}
			for (int i = 0; i < mapSprite.length; i++) {
				mapSprite[i].clear();
			}
			for (int i = 0; i < mapSprite_top.length; i++) {
				mapSprite_top[i].clear();
			}
			for (int i = 0; i < layer.length; i++) {
				layer[i].clear();
			}
			Role r = roleList.start;
			while (r != null) {
				r.clear();
				r = r.next;
			}
		}
		// Always runs, even with no map loaded, so the superclass resources are emptied and
		// cleared is set.
		clearHash();
		cleared = true;
	}

	public void clearHash() {
		super.clear();
	}

	public void drawBg(Graphics g, boolean bottom) {
		drawBg(g, bottom, 0, 0);
	}

	/**
	 * offX and offY are not passed on; each layer paints itself. bottom true draws the background
	 * layers, false the foreground ones.
	 */
	public void drawBg(Graphics g, boolean bottom, float offX, float offY) {
		for (int i = 0; i < layer.length; i++) {
			if (layer[i].isBg == bottom) {
				layer[i].paint(g);
			}
		}
	}

	/** 绘制普通地图块 */
	public void drawNormalTile(Graphics g, float offX, float offY) {
		// Repeats the clamp from adjustViewPort because scrollTo and setViewport store the view
		// without any bounds check.
		if (viewX < 0) {
			viewX = 0;
		}
		if (viewY < 0) {
			viewY = 0;
		}
		if (viewX > mapRealWidth - viewWidth) {
			viewX = mapRealWidth - viewWidth;
		}
		if (viewY > mapRealHeight - viewHeight) {
			viewY = mapRealHeight - viewHeight;
		}

		/** 计算可视区域的Tile块索引范围 */
		viewTileXStart = viewX / tileWH;
		viewTileYStart = viewY / tileWH;
		viewTileXSum = (viewX + viewWidth) / tileWH;
		viewTileYSum = (viewY + viewHeight) / tileWH;

		// How far the view starts inside its first tile. With viewX 37 and tileWH 16, the first
		// tile is 2 and the offset is 5, so tile 2 is drawn at x -5 and tile 3 at x 11.
		int viewOffX = viewX % tileWH;
		int viewOffY = viewY % tileWH;
		/** 分层循环绘制 */
		for (int l = 0; l < tileLayer; l++) {
			// The extra y < tileYSum and x < tileXSum bounds are needed because the inclusive end
			// index can point one past the last tile.
			for (int y = viewTileYStart; y <= viewTileYSum && y < tileYSum; y++) {
				for (int x = viewTileXStart; x <= viewTileXSum
						&& x < tileXSum; x++) {
					if (y < 0 || y >= tileYSum) {
						continue;
					}
					if (x < 0 || x >= tileXSum) {
						continue;
					}
					if (mapArray[l][y][x] != null) {
						int rx = -viewOffX + (x - viewTileXStart) * tileWH;
						int ry = -viewOffY + (y - viewTileYStart) * tileWH;
						mapArray[l][y][x].drawCell(g, rx + offX, ry + offY);
						// Debug overlay that tints each drawn cell by whether its pass value is
						// zero.
						if (Sys.DEBUG_DRAW_ON) {
							if (pass[y][x] != 0) {
								g.setColor2D(0x88FF0000);
								g.fillRect(rx + offX, ry + offY, tileWH, tileWH);
							} else {
								g.setColor2D(0x8800FF00);
								g.fillRect(rx + offX, ry + offY, tileWH, tileWH);
							}
						}
					}
				}
			}
		}
		if (Sys.DEBUG_DRAW_ON) {
			// Debug overlay that fills each event's rectangle.
			for (int i = 0; i < evtList.size(); i++) {
				Event e = (Event) evtList.elementAt(i);
				g.setColor2D(0x880000FF);
				g.fillRect(e.rect.x, e.rect.y, e.rect.width, e.rect.height);
			}
		}
	}

	/**
	 * Radar in the top right corner: one 2-pixel cell per tile, blocked tiles dark and open ones
	 * light, then a dot on the tile of each visible role, red for the main hero.
	 */
	public void drawSmallMap(Graphics g) {
		int cell = 2;
		// Puts the radar's right edge 4 px in from the screen edge: with 40 columns it is 80 px
		// wide, so on a 320 px screen it starts at x 236.
		int left = Global.scrWidth - tileXSum * cell - 4;
		int top = 4;
		for (int y = 0; y < tileYSum; y++) {
			for (int x = 0; x < tileXSum; x++) {
				g.setColor2D(pass[y][x] != 0 ? 0x88000000 : 0x88FFFFFF);
				g.fillRect(left + x * cell, top + y * cell, cell, cell);
			}
		}
		Role r = roleList.start;
		while (r != null) {
			if (r.isVisible()) {
				g.setColor2D(r == mm.getMainHero() ? 0xFFFF0000 : 0xFF0000FF);
				// Roles are placed by their tile coordinates, so a role fills the same cell as its
				// tile.
				g.fillRect(left + r.xTile * cell, top + r.yTile * cell, cell, cell);
			}
			r = r.next;
		}
	}

	/**
	 * Draws roles and normal sprites in one bottom-y order and records that order in sortedSprite
	 * so later frames can replay it without merging again.
	 */
	public void drawSprites(RoleList spr, Block[] sprite, Graphics g,
			float vx, float vy, boolean paintRole) {
		if (needSortSpr) {
			// sortedSprite is regrown to the role count plus the sprite count, one slot for every
			// block the merge records.
			if (sortedSprite.length != roleList.size + sprite.length) {
				sortedSprite = new Block[roleList.size + sprite.length];
			}
			// The merge walks the role list from start in the order spr.sort leaves it, and the
			// sprite array in its own sorted order.
			spr.sort();

			needSortSpr = false;
			spriteSum = 0;
			Block s;

			Role r = spr.start;
			// With no normal sprites, only the roles are recorded and painted, and when paintRole
			// is false nothing is recorded.
			if (sprite == null || sprite.length == 0) {
				if (!paintRole || r == null) {
					return;
				}
				sortedSprite[spriteSum] = r;
				spriteSum++;
				if (r.inScreen(viewX, viewY, viewWidth, viewHeight)) {
					r.paint(g, vx, vy);
				}
				while (r.next != null) {
					r = r.next;
					sortedSprite[spriteSum] = r;
					spriteSum++;
					if (r.inScreen(viewX, viewY, viewWidth, viewHeight)) {
						r.paint(g, vx, vy);
					}
				}
				return;
			}
			for (int i = 0; i < sprite.length; i++) {
				s = sprite[i];
				if (!paintRole) {
					sortedSprite[spriteSum] = s;
					spriteSum++;
					if (s.inScreen(viewX, viewY, viewWidth, viewHeight)) {
						paintBlock(s, g, vx, vy);
					}
				} else {
					if (r != null) {
						// 如果 精灵在 人物体脚以上 就绘制 精灵 ，否则跳出绘制人物
						if (s.getBottomY() > r.getBottomY()) {
							sortedSprite[spriteSum] = r;
							spriteSum++;
							if (r.inScreen(viewX, viewY, viewWidth, viewHeight)) {
								r.paint(g, vx, vy);
							}
							r = r.next;
							// After the role is drawn, i-- retries the same sprite against the
							// next role. With a sprite at bottom 100 and roles at 80 and 120: role
							// 80 draws first, the retry draws the sprite because 100 is not above
							// 120, and role 120 draws after the loop.
							i--;
						} else {
							sortedSprite[spriteSum] = s;
							spriteSum++;
							if (s.inScreen(viewX, viewY, viewWidth, viewHeight)) {
								paintBlock(s, g, vx, vy);
							}
						}
					} else {
						sortedSprite[spriteSum] = s;
						spriteSum++;
						if (s.inScreen(viewX, viewY, viewWidth, viewHeight)) {
							paintBlock(s, g, vx, vy);
						}
					}
				}
			}
			// Roles whose bottom is below every sprite are drawn last, so they cover the whole
			// layer.
			if (paintRole && r != null) {
				sortedSprite[spriteSum] = r;
				spriteSum++;
				if (r.inScreen(viewX, viewY, viewWidth, viewHeight)) {
					r.paint(g, vx, vy);
				}
				while (r.next != null) {
					r = r.next;
					sortedSprite[spriteSum] = r;
					spriteSum++;
					if (r.inScreen(viewX, viewY, viewWidth, viewHeight)) {
						r.paint(g, vx, vy);
					}
				}
			}
		} else {
			// Cached order: sortedSprite holds both roles and sprites, so this path paints roles
			// through paintBlock and never checks paintRole.
			for (int i = 0; i < spriteSum; i++) {
				Block ms = sortedSprite[i];
				if (ms.inScreen(viewX, viewY, viewWidth, viewHeight)) {
					paintBlock(ms, g, vx, vy);
				}
			}
		}
	}

	/**
	 * Paints every on-screen block; drawViaBlock routes through paintBlock, which calls paint, so
	 * both branches draw the same way unless paintBlock is overridden.
	 */
	public void drawSprites(Block[] sprs, Graphics g, float vx, float vy,
			boolean drawViaBlock) {
		for (int i = 0; i < sprs.length; i++) {
			Block s = sprs[i];
			if (s.inScreen(viewX, viewY, viewWidth, viewHeight)) {
				if (drawViaBlock) {
					paintBlock(s, g, vx, vy);
				} else {
					s.paint(g, vx, vy);
				}
			}
		}
	}

	/**
	 * Draws random tiles until one has a zero pass value; it does not return while the map has no
	 * such tile.
	 */
	public int[] getAvailablePt() {
		int[] coord = new int[2];
		int x = Tool.getRandomIn(0, tileXSum);
		int y = Tool.getRandomIn(0, tileYSum);
		while (!canPass(null, x, y)) {
			x = Tool.getRandomIn(0, tileXSum);
			y = Tool.getRandomIn(0, tileYSum);
		}
		coord[0] = x;
		coord[1] = y;
		return coord;
	}

	public final int getCellHeight() {
		return tileWH;
	}

	public final int getCellWidth() {
		return tileWH;
	}
	
	public final int getColumns() {
		return tileXSum;
	}
	
	public final int getRows() {
		return tileYSum;
	}

	public int getPassType(int x, int y) {
		// Returns -1 for a tile outside the grid, otherwise the raw pass value.
		if (x < 0 || y < 0 || x >= pass[0].length || y >= pass.length) {
			return -1;
		}
		return pass[y][x];
	}

	public boolean getPassable(int x, int y) {
		if (x < 0 || y < 0 || x >= pass[0].length || y >= pass.length) {
			return false;
		}
		return pass[y][x] == 0;
	}

	/** 获取指定TILE坐标的角色 */
	public Role getRole(int xTile, int yTile) {
		// Linear walk that returns the first role on that tile, or null.
		Role r = roleList.start;
		while (r != null) {
			if (r.xTile == xTile && r.yTile == yTile) {
				return r;
			}
			r = r.next;
		}
		return null;
	}

	public void insertSprite(Block spr, int layer) {
		// Rebuilds the chosen layer one slot longer with spr at the end. Any layer code other than
		// the three constants leaves aniSprite null.
		Block[] aniSprite = null;
		switch (layer) {
		case LEVEL_BOTTOM:
			aniSprite = this.mapSprite_bottom;
			break;
		case LEVEL_NORMAL:
			aniSprite = this.mapSprite;
			break;
		case LEVEL_TOP:
			aniSprite = this.mapSprite_top;
			break;
		}
		Vector vec = new Vector(aniSprite.length + 1);
		for (int i = 0; i < aniSprite.length; i++) {
			vec.addElement(aniSprite[i]);
		}
		vec.addElement(spr);
		aniSprite = new Block[vec.size()];
		vec.copyInto(aniSprite);
		switch (layer) {
		case LEVEL_BOTTOM:
			this.mapSprite_bottom = aniSprite;
			break;
		case LEVEL_NORMAL:
			this.mapSprite = aniSprite;
			// Only the normal layer takes part in the merge, so only it regrows sortedSprite and
			// forces a new merge.
			this.sortedSprite = new Block[roleList.size + mapSprite.length];
			needSortSpr = true;

			break;
		case LEVEL_TOP:
			this.mapSprite_top = aniSprite;
			break;
		}
		// Sorting after the field is assigned still orders the field, because both refer to the
		// same new array.
		sortSprite(aniSprite);
	}

	/** 在地图中插入精灵 */
	public void insertSprites(Block[] spr, int layer) {
		// Same as insertSprite for many blocks; the new ones are appended in array order before
		// the whole layer is sorted by bottom y.
		Block[] aniSprite = null;
		switch (layer) {
		case LEVEL_BOTTOM:
			aniSprite = this.mapSprite_bottom;
			break;
		case LEVEL_NORMAL:
			aniSprite = this.mapSprite;
			Gdx.app.debug("cat-engine", "before insert " + mapSprite.length);

			break;
		case LEVEL_TOP:
			aniSprite = this.mapSprite_top;
			break;
		}
		Vector vec = new Vector(aniSprite.length + spr.length);
		for (int i = 0; i < aniSprite.length; i++) {
			vec.addElement(aniSprite[i]);
		}
		for (int i = 0; i < spr.length; i++) {
			vec.addElement(spr[i]);
		}
		aniSprite = new Block[vec.size()];
		vec.copyInto(aniSprite);
		switch (layer) {
		case LEVEL_BOTTOM:
			this.mapSprite_bottom = aniSprite;
			break;
		case LEVEL_NORMAL:
			this.mapSprite = aniSprite;
			Gdx.app.debug("cat-engine", "after insert " + mapSprite.length);
			this.sortedSprite = new Block[roleList.size + mapSprite.length];
			needSortSpr = true;
			break;
		case LEVEL_TOP:
			this.mapSprite_top = aniSprite;
			break;
		}
		sortSprite(aniSprite);
	}

	public boolean isPassType(int x, int y, int passType) {
		if (x < 0 || y < 0 || x >= pass[0].length || y >= pass.length) {
			return false;
		}
		return pass[y][x] == passType;
	}

	@Override
	public void load(DataInputStream dis) throws IOException {
		loadMap(dis.readUTF(), dis.readShort(), dis.readShort(), false, true);
		int npcs = dis.readShort();
		Gdx.app.debug("cat-engine", "load npc " + (roleList.size - npcs));
		for (int i = 0; i < npcs; i++) {
			readNPC(dis, this);
		}
	}

	/** 读取地图数据 */
	public void loadBaseMap(DataInputStream dis) throws IOException {
		/** 此处读取图片文件信息 */
		imgName = new String[dis.readByte()];
		// The image count is one byte, and each name is a UTF string resolved under Sys.imgRoot.
		for (int i = 0; i < imgName.length; i++) {
			imgName[i] = dis.readUTF();
		}
		mapPlace = dis.readUTF();
		/** 宽高共用一个tileWH，最终以高为准 */
		int tileW = dis.readInt();
		int tileH = dis.readInt();

		tileWH = tileW;
		tileWH = tileH;

		/** 读取图片集 */
		mapImg = new Image[imgName.length];
		
		// Holds the running tile total after each image, so tile numbers run on from one image to
		// the next. With 16 px tiles, a 64x32 image gives 8 tiles and a 32x32 image 4, so the ends
		// are 8 and 12 and tile 9 is the second image's tile 1.
		int[] imgTileEnd = new int[imgName.length];		
		int imgTileSum = 0;
		for (int i = 0; i < mapImg.length; i++) {			
			mapImg[i] = Tool
					.getImage(Sys.imgRoot + imgName[i]);
			int mw = mapImg[i].getWidth() / tileW;
			int mh = mapImg[i].getHeight() / tileH;
			imgTileSum += mw * mh;
			imgTileEnd[i] = imgTileSum;
		}
		
		Image[] mapTiles = new Image[imgTileSum];
		
		// Loading progress checkpoints; each forceRepaint shows the new value.
		SimpleGame.loadingStop = 30;
		mm.game.forceRepaint();

		/** 读取Map块数据 */
		tileXSum = dis.readInt();
		tileYSum = dis.readInt();
		tileLayer = dis.readByte();	
		// Map size in pixels, which every view clamp relies on; the view starts at the screen
		// size.
		mapRealWidth = tileWH * tileXSum;
		mapRealHeight = tileWH * tileYSum;
		viewWidth = Global.scrWidth;
		viewHeight = Global.scrHeight;
		mapArray = new MapTile[tileLayer][tileYSum][tileXSum];
		for (int p = 0; p < imgTileEnd.length; p++) {
			int imgStartNo = 0;
			if (p == 0) {
				imgStartNo = 0;
			} else {
				imgStartNo = imgTileEnd[p - 1];// 开始绘制图片块
			}
			int mcols = mapImg[p].getWidth() / tileWH;
			for (int j = imgStartNo; j < imgTileEnd[p]; j++) {
				// Tiles are cut row-major within each image: with 4 columns, tile 6 is column 2,
				// row 1.
				int mx = (j - imgStartNo) % mcols;
				int my = (j - imgStartNo) / mcols;
				mapTiles[j] = Image.createImage(mapImg[p], mx * tileWH, my
						* tileWH, tileWH, tileWH, 0);
			}
		}

		// Cell numbers are stored per layer with x in the outer loop and y in the inner loop, so
		// the file runs down each column.
		for (int l = 0; l < tileLayer; l++) {
			for (int x = 0; x < tileXSum; x++) {
				for (int y = 0; y < tileYSum; y++) {
					int no = dis.readInt();
					if (no < 0) {
						continue;
					}
					mapArray[l][y][x] = new MapTile(mapTiles[no], no);
				}
			}
		}
		// Only the lookup array is emptied; the MapTile objects keep their own images.
		for (int i = 0; i < mapTiles.length; i++) {
			mapTiles[i] = null;
		}

		// One rotate byte is read for every cell, empty or not, so the stream stays aligned; it is
		// applied only to cells that exist.
		for (int l = 0; l < tileLayer; l++) {
			for (int x = 0; x < tileXSum; x++) {
				for (int y = 0; y < tileYSum; y++) {
					byte rotate = dis.readByte();
					if (mapArray[l][y][x] == null) {
						continue;
					}
					mapArray[l][y][x].setRotate(rotate);
				}
			}
		}

		/** 读取地图障碍信息 */
		pass = new byte[tileYSum][tileXSum];
		for (int x = 0; x < tileXSum; x++) {
			for (int y = 0; y < tileYSum; y++) {
				// Either one raw pass byte per cell, or a boolean where true means passable and is
				// stored as 0.
				if (Sys.BYTE_LOGIC_MAP) {
					pass[y][x] = dis.readByte();
				} else {
					pass[y][x] = (byte) (dis.readBoolean() ? 0 : 1);
				}
			}
		}

		/** 读取地图敌人信息 */
		boolean loadBattleUnit = dis.readBoolean();
		// Optional enemy list: a flag, then a count and id, x, y ints for each enemy.
		if (loadBattleUnit) {
			int length = dis.readInt();
			for (int i = 0; i < length; i++) {
				int id = dis.readInt();
				int x = dis.readInt();
				int y = dis.readInt();
				ScFuncLib.loadEnemy(mm, id, 0, x, y);
			}
		}

		SimpleGame.loadingStop = 50;
		mm.game.forceRepaint();
		/** 读取BUTTOM精灵信息 */
		int bspriteLength = dis.readInt();
		mapSprite_bottom = new Block[bspriteLength];
		for (int i = 0; i < mapSprite_bottom.length; i++) {
			Block s;
			// Sprite record: a flag for animated; animated blocks read an id and an animation
			// path, still blocks a rotate byte and an image name; then all read x, y, width,
			// height as ints and hurtValue and depth as shorts.
			if (dis.readBoolean()) {
				int id = dis.readInt();
				String path = dis.readUTF();
				s = new AnimatedBlock();
				((AnimatedBlock) s).setAni(path, id);
				if (((AnimatedBlock) s).ag.withCollisionBlock(id)) {
					excitableBlock.addElement(s);
				}
				if (((AnimatedBlock) s).ag.withHurtBlock(id)) {
					hittableBlock.addElement(s);
				}
			} else {
				s = new StillBlock();
				((StillBlock) s).setRotate(dis.readByte());
				((StillBlock) s).name = dis.readUTF();
				((StillBlock) s).img = getImage(((StillBlock) s).name);
			}
			// id is the index within this layer, not a global number.
			s.id = i;
			s.x = dis.readInt();
			s.y = dis.readInt();
			s.width = dis.readInt();
			s.height = dis.readInt();
			s.hurtValue = dis.readShort();
			s.depth = dis.readShort();
			mapSprite_bottom[i] = s;
		}
		/** 读取NORMAL精灵信息 */
		int nspriteLength = dis.readInt();
		mapSprite = new Block[nspriteLength];
		for (int i = 0; i < mapSprite.length; i++) {
			Block s;
			if (dis.readBoolean()) {
				int id = dis.readInt();
				String path = dis.readUTF();
				s = new AnimatedBlock();
				((AnimatedBlock) s).setAni(path, id);

				if (((AnimatedBlock) s).ag.withCollisionBlock(id)) {
					excitableBlock.addElement(s);
				}
				if (((AnimatedBlock) s).ag.withHurtBlock(id)) {
					hittableBlock.addElement(s);
				}
			} else {
				s = new StillBlock();
				((StillBlock) s).setRotate(dis.readByte());
				((StillBlock) s).name = dis.readUTF();
				((StillBlock) s).img = getImage(((StillBlock) s).name);
			}
			s.id = i;
			s.x = dis.readInt();
			s.y = dis.readInt();
			s.width = dis.readInt();
			s.height = dis.readInt();
			s.hurtValue = dis.readShort();
			s.depth = dis.readShort();
			mapSprite[i] = s;
		}
		/** 读取TOP精灵信息 */
		int tspriteLength = dis.readInt();
		mapSprite_top = new Block[tspriteLength];
		for (int i = 0; i < mapSprite_top.length; i++) {
			Block s;
			if (dis.readBoolean()) {
				int id = dis.readInt();
				String path = dis.readUTF();
				s = new AnimatedBlock();
				((AnimatedBlock) s).setAni(path, id);
				if (((AnimatedBlock) s).ag.withCollisionBlock(id)) {
					excitableBlock.addElement(s);
				}
				if (((AnimatedBlock) s).ag.withHurtBlock(id)) {
					hittableBlock.addElement(s);
				}
			} else {
				s = new StillBlock();
				((StillBlock) s).setRotate(dis.readByte());
				((StillBlock) s).name = dis.readUTF();
				((StillBlock) s).img = getImage(((StillBlock) s).name);
			}
			s.id = i;
			s.x = dis.readInt();
			s.y = dis.readInt();
			s.width = dis.readInt();
			s.height = dis.readInt();
			s.hurtValue = dis.readShort();
			s.depth = dis.readShort();
			mapSprite_top[i] = s;
		}

		SimpleGame.loadingStop = 70;
		mm.game.forceRepaint();
	}

	public void loadBgNFg(DataInputStream dis) throws IOException {
		/** 读取前景和背景层信息 */
		int layerSum = dis.readByte();
		layer = new MapLayer[layerSum];
		for (int i = 0; i < layerSum; i++) {
			layer[i] = new MapLayer(this);
			layer[i].read(dis);
		}
		bgColor = dis.readInt();
	}

	public void loadEvent(DataInputStream dis, boolean checkedTrigger)
			throws IOException {
		// Event record: x, y, width, height as shorts, type byte, passable flag, script path, role
		// id short and quick flag. Every field is read before the type filter so skipped records
		// keep the stream aligned.
		int length = dis.readInt();
		for (int i = 0; i < length; i++) {
			short x = dis.readShort();
			short y = dis.readShort();
			short width = dis.readShort();
			short height = dis.readShort();
			byte type = dis.readByte();
			boolean passable = dis.readBoolean();
			String scriptPath = Sys.scriptRoot + dis.readUTF();
			short roleId = dis.readShort();
			boolean isQuick = dis.readBoolean();
			// 类型1为自动触发事件
			if (!checkedTrigger && type == Event.AUTO_EVENT) {
				continue;
			}
			ScFuncLib.loadEvent(this, x, y, width, height, type, passable,
					scriptPath, roleId, isQuick);

		}
	}

	/** 加载地图，x、y为主角所在的Tile坐标 */
	public void loadMap(String name, int x, int y,
			boolean relyNpc, boolean autoevt) {
		/** 在读取地图时 设置加载百分比 */
		SimpleGame.setLoadingProgress(0);
		// The loading screen is reset to 0 before anything is freed.
		mm.game.repaint();
		/** 重置脚本解析器 */
		// Only the game's own map resets it: a scene's map keeps the script that plays the scene.
		if (mm.map == this) {
			ScInterPreter.clearScript();
			ScInterPreter.clearBufScript();
		}
		// 1.卸载旧地图，释放图片列表、NPC、事件表
		mm.game.forceRepaint();
		// Drops the old map's images and arrays before the new file is read.
		release();
		/** 删除地图所有NPC */
		// relyNpc keeps the current roles and events.
		if (!relyNpc) {
			roleList.removeAll();
		}
		/** 删除所有事件 */
		excitableBlock.removeAllElements();
		hittableBlock.removeAllElements();
		if (!relyNpc) {
			evtList.removeAllElements();
			roleList.removeAll();
		}
		cleared = false;
		// A bare name gets the suffix, so "town" and "town.map" open the same file under
		// Sys.mapRoot.
		if (!name.endsWith(".map")) {
			name = name + ".map";
		}
		mapName = name;
		/** 2.读取地图信息 */
		try (DataInputStream dis = Tool.getDataInputStream(Sys.mapRoot
				+ name)) {
			SimpleGame.loadingStop = 20;
			mm.game.forceRepaint();
			loadBaseMap(dis);
			// Needs loadBaseMap first, which sets the map size and the view size.
			adjustViewPort();
			boolean heroPlaced = false;
			// relyNpc keeps the current NPCs and events, and the NPC and event data in the file is
			// skipped to keep the stream aligned. heroPlaced is true, so heroes are not moved, and the
			// view and current system are left alone. The kept roles get back the images that
			// release freed.
			if (relyNpc) {
				heroPlaced = true;
				skipNpc(dis);
				skipEvent(dis);
				for (Role r = roleList.start; r != null; r = r.next) {
					r.reload();
				}
			} else {
				heroPlaced = loadNpc(dis);
				loadEvent(dis, autoevt);
			}
			SimpleGame.loadingStop = 70;
			mm.game.forceRepaint();
			// The exit count is one byte; each exit gets an animated sprite centred on its
			// rectangle.
			byte linkLength = dis.readByte();
			mapLinkList = new MapLink[linkLength];
			jumpSprite = new Block[linkLength];
			for (int i = 0; i < mapLinkList.length; i++) {
				mapLinkList[i] = new MapLink();
				mapLinkList[i].read(dis);
				/** 传送点精灵 */
				jumpSprite[i] = new AnimatedBlock();
				jumpSprite[i].x = mapLinkList[i].x + mapLinkList[i].width / 2;
				jumpSprite[i].y = mapLinkList[i].y + mapLinkList[i].height / 2;
				((AnimatedBlock) jumpSprite[i])
						.setAni(new Playerr(Sys.spriteRoot + "Link"), 0);
			}
			mm.game.forceRepaint();
			loadBgNFg(dis);
			SimpleGame.loadingStop = 80;
			mm.game.forceRepaint();

			// 重新设置所有主角位置
			if (!heroPlaced) {
				// Tile to pixel centre: tile (3, 5) with tileWH 16 gives (56, 88).
				mm.setHeroesLoc(tileWH * x + tileWH / 2, tileWH * y + tileWH
						/ 2);
			}
			mm.clearFollowPath();
			// The role count may have changed, so the merge buffer is resized and a new merge is
			// forced.
			this.sortedSprite = new Block[roleList.size + mapSprite.length];
			needSortSpr = true;
			mm.game.forceRepaint();
			if (!relyNpc) {
				needResetOffset = true;
				setFocusByRole();
			}
			SimpleGame.loadingStop = 90;
			mm.game.forceRepaint();
			SimpleGame.loadingStop = 100;
			mm.game.forceRepaint();
			if (!relyNpc) {
				// mm is made the current system either way; the flags passed depend on whether mm
				// already is the current subsystem.
				if (mm.equals(mm.game.currSubSys)) {
					mm.game.setCurrSys(mm, 0, false, false,
							true);
				} else {
					mm.game.setCurrSys(mm, 0, true, true,
							true);
				}
			}
			if (autoevt) {
				runAutoEvent();
			}
		} catch (IOException e) {
			CatLog.printError(e);
		}
	}

	/** 加载地图NPC 记录 */
	public boolean loadNpc(DataInputStream dis) throws IOException {
		// Heroes go into roleList first, so an NPC record whose id matches the main hero moves
		// that hero instead of creating a new role.
		boolean heroPlaced = false;
		mm.addHeroes(roleList);
		int nl = dis.readInt();
		for (int i = 0; i < nl; i++) {
			int x = dis.readInt();
			int y = dis.readInt();
			int id = dis.readInt();
			byte moveStyle = dis.readByte();
			byte direct = dis.readByte();
			Role r;
			if (id == mm.getMainHero().id) {
				r = mm.getMainHero();
				// The record's x and y go to setHeroesLoc as read, and heroPlaced stops loadMap
				// from moving the heroes again to the requested tile.
				mm.setHeroesLoc(x, y);
				heroPlaced = true;
				Gdx.app.debug("cat-engine", "hero load at " + x + " " + y);
			} else {
				r = new Role(id, mm.getMainHero(), mm.entity, this);
				addRole(r);
			}
			r.setLocation(x, y);
			r.setMoveStyle(moveStyle);
			r.setDirForce(direct);
		}
		return heroPlaced;
	}

	public void logic() {
	}

	public void paint(Graphics g, float offsetX, float offsetY,
			boolean paintRole) {
		// The background colour covers the whole screen before anything else is drawn.
		g.setColor2D(bgColor);
		g.fillRect(0.0F, 0.0F, Global.scrWidth, Global.scrHeight);
		if (shutDownMap) {
			Role r = roleList.start;
			while (r != null) {
				if (r
						.inScreen(viewX, viewY, viewWidth,
								viewHeight)) {
					r.paint(g, offsetX - viewX, offsetY - viewY);
				}
				r = r.next;
			}
			return;
		}
		// Draw order, back to front: background layers, tiles, bottom sprites, exit sprites,
		// merged roles and normal sprites, top sprites, foreground layers, radar.
		drawBg(g, true, offsetX, offsetY);
		drawNormalTile(g, offsetX, offsetY);
		// Bottom and top layers are re-sorted only on request, not every frame.
		if (needSortBottomSpr) {
			sort(mapSprite_bottom);
			needSortBottomSpr = false;
		}
		if (needSortTopSpr) {
			sort(mapSprite_top);
			needSortTopSpr = false;
		}
		// offsetX - viewX turns map coordinates into screen coordinates for every sprite painter.
		drawSprites(mapSprite_bottom, g, offsetX - viewX, offsetY - viewY,
				false);
		drawSprites(jumpSprite, g, offsetX - viewX, offsetY - viewY, false);
		drawSprites(roleList, mapSprite, g, offsetX - viewX, offsetY - viewY,
				paintRole);
		drawSprites(mapSprite_top, g, offsetX - viewX, offsetY - viewY, true);
		drawBg(g, false, offsetX, offsetY);
		// The radar needs both the build switch and openRadar.
		if (Sys.ENABLE_RADAR && openRadar) {
			drawSmallMap(g);
		}
	}

	public void paintBlock(Block s, Graphics g, float offsetX, float offsetY) {
		s.paint(g, offsetX, offsetY);
	}

	/** 读取原来NPC信息 */
	public void readNPC(DataInputStream dis, PMap map) throws IOException {
		// Record as saveNPC writes it: short id, short x, short y, direction byte, status byte.
		short roleNo = dis.readShort();
		short roleTileX = dis.readShort();
		short roleTileY = dis.readShort();
		byte direct = dis.readByte();
		byte status = dis.readByte();
		// The saved short id is looked up among roles already in the list; a role that the map
		// file does not place is added as loadNpc adds one. The saved values are assigned straight
		// to x and y, as saveNPC took them from x and y.
		Role role = map.roleList.getRole(roleNo);
		if (role == null) {
			role = new Role(roleNo, mm.getMainHero(), mm.entity, map);
			map.addRole(role);
		}
		role.x = roleTileX;
		role.y = roleTileY;
		role.setDirForce(direct);
		role.status = status;
		Gdx.app.debug("cat-engine", "load npc " + roleNo);
	}

	public void release() {
		// clear runs first so images are freed before the arrays that hold them are dropped; after
		// this a new loadMap is needed before paint.
		clear();
		if (mapArray != null) {
			for (int i = 0; i < mapArray.length; i++) {
				mapArray[i] = null;
			}
			mapArray = null;
			for (int i = 0; i < pass.length; i++) {
				pass[i] = null;
			}
			pass = null;
			jumpSprite = null;
			mapSprite_bottom = null;
			mapSprite = null;
			mapSprite_top = null;
			mapLinkList = null;
			layer = null;
		}
	}

	public void reload() { // 重新加载已清除的图片资源
		if (cleared) {
			Gdx.app.debug("cat-engine", "=================map reload=================");
			// Rebuilds tile images the same way loadBaseMap does, using tileWH for both width and
			// height.
			Image[] mapImgs = new Image[imgName.length];
			int[] mapImgsEnd = new int[imgName.length];
			
			int mapTileSum = 0;
			for (int i = 0; i < mapImgs.length; i++) {
				mapImgs[i] = Tool.getImage(Sys.imgRoot
						+ imgName[i]);
				int w = mapImgs[i].getWidth() / getCellWidth();
				int h = mapImgs[i].getHeight() / getCellHeight();
				mapTileSum += w * h;
				if (i == 0) {
					mapImgsEnd[0] = w * h;
				} else {
					mapImgsEnd[i] = mapImgsEnd[i - 1] + w * h;
				}
			}
			
			Image[] mapTiles = new Image[mapTileSum];
			for (int p = 0; p < mapImgsEnd.length; p++) {
				int no = 0;
				if (p == 0) {
					no = 0;
				} else {
					no = mapImgsEnd[p - 1];// 开始绘制图片块
				}
				int mcols = mapImgs[p].getWidth() / tileWH;
				for (int i = no; i < mapImgsEnd[p]; i++) {
					int mx = (i - no) % mcols;
					int my = (i - no) / mcols;
					mapTiles[i] = Image.createImage(mapImgs[p], mx
							* tileWH, my * tileWH, tileWH, tileWH, 0);
				}
			}
			for (int l = 0; l < mapArray.length; l++) {
				for (int y = 0; y < mapArray[l].length; y++) {
					for (int x = 0; x < mapArray[l][y].length; x++) {
						if (mapArray[l][y][x] == null) {
							continue;
						}
						// Cells keep their tile number, so each gets back the image cut at that
						// number.
						if (mapArray[l][y][x].no < 0) {
							continue;
						}
						mapArray[l][y][x].img = mapTiles[mapArray[l][y][x].no];
					}
				}
			}
			for (int i = 0; i < mapTiles.length; i++) {
				mapTiles[i] = null;
			}
			// Still blocks fetch their image again by name; any other block is treated as an
			// animated block and reloads itself.
			for (int i = 0; i < mapSprite_bottom.length; i++) {
				if (mapSprite_bottom[i] instanceof StillBlock) {
					StillBlock s = (StillBlock) mapSprite_bottom[i];
					s.img = getImage(s.name);
				} else {
					((AnimatedBlock) mapSprite_bottom[i]).reload();
				}
			}
			for (int i = 0; i < mapSprite.length; i++) {
				if (mapSprite[i] instanceof StillBlock) {
					StillBlock s = (StillBlock) mapSprite[i];
					s.img = getImage(s.name);
				} else {
					((AnimatedBlock) mapSprite[i]).reload();
				}
			}
			for (int i = 0; i < mapSprite_top.length; i++) {
				if (mapSprite_top[i] instanceof StillBlock) {
					StillBlock s = (StillBlock) mapSprite_top[i];
					s.img = getImage(s.name);
				} else {
					((AnimatedBlock) mapSprite_top[i]).reload();
				}
			}
			Role r = roleList.start;
			while (r != null) {
				r.reload();
				r = r.next;
			}
			// Roles are reloaded too, and the view is re-clamped before cleared is reset.
			adjustViewPort();
			cleared = false;
		}
	}

	public void removeSprite(Block s, int layer) {
		Block[] aniSprite = null;
		switch (layer) {
		case LEVEL_BOTTOM:
			aniSprite = this.mapSprite_bottom;
			break;
		case LEVEL_NORMAL:
			aniSprite = this.mapSprite;
			break;
		case LEVEL_TOP:
			aniSprite = this.mapSprite_top;
			break;
		}
		// An empty layer returns at once, and s is not cleared.
		if (aniSprite.length <= 0) {
			return;
		}
		Vector vec = new Vector(aniSprite.length - 1);
		// Every entry equal to s is dropped, so duplicates all go, and s is cleared whether or not
		// it was found.
		for (int i = 0; i < aniSprite.length; i++) {
			Block cs = aniSprite[i];
			if (!cs.equals(s)) {
				vec.addElement(cs);
			}
		}
		s.clear();
		aniSprite = new Block[vec.size()];
		vec.copyInto(aniSprite);
		switch (layer) {
		case LEVEL_BOTTOM:
			this.mapSprite_bottom = aniSprite;
			break;
		case LEVEL_NORMAL:
			this.mapSprite = aniSprite;
			this.sortedSprite = new Block[roleList.size + mapSprite.length];
			needSortSpr = true;
			break;
		case LEVEL_TOP:
			this.mapSprite_top = aniSprite;
			break;
		}
		sortSprite(aniSprite);
	}

	public void removeSprites(Block[] sprs, int layer) {
		Block[] aniSprite = null;
		switch (layer) {
		case LEVEL_BOTTOM:
			aniSprite = this.mapSprite_bottom;
			break;
		case LEVEL_NORMAL:
			aniSprite = this.mapSprite;
			break;
		case LEVEL_TOP:
			aniSprite = this.mapSprite_top;
			break;
		}
		// Blocks found in sprs are cleared and dropped; blocks in sprs that are not in this layer
		// are left alone.
		Vector vec = new Vector(aniSprite.length);
		for (int i = 0; i < aniSprite.length; i++) {
			Block cs = aniSprite[i];
			boolean contains = false;
			for (int j = 0; j < sprs.length; j++) {
				if (cs.equals(sprs[j])) {
					contains = true;
					break;
				}
			}
			if (contains) {
				cs.clear();
			} else {
				vec.addElement(cs);
			}
		}
		aniSprite = new Block[vec.size()];
		vec.copyInto(aniSprite);
		switch (layer) {
		case LEVEL_BOTTOM:
			this.mapSprite_bottom = aniSprite;
			break;
		case LEVEL_NORMAL:
			this.mapSprite = aniSprite;
			this.sortedSprite = new Block[roleList.size + mapSprite.length];
			needSortSpr = true;
			break;
		case LEVEL_TOP:
			this.mapSprite_top = aniSprite;
			break;
		}
		sortSprite(aniSprite);
	}

	public void runAutoEvent() {
		// Runs each AUTO_EVENT in list order through checkEvent.
		for (int i = 0; i < evtList.size(); i++) {
			Event te = (Event) evtList.elementAt(i);
			// 类型1为自动触发事件
			if (te.type == Event.AUTO_EVENT) {
				te.checkEvent(mm);
			}
		}
	}

	@Override
	public void save(DataBase ldb) {
		// Record: map name, main hero tile x and y as shorts, NPC count, then one saveNPC record
		// per role.
		ldb.putUTF(mm.map.mapName);
		ldb.putShort((short) (int) mm.getMainHero().x / tileWH);
		ldb.putShort((short) (int) mm.getMainHero().y / tileWH);

		int len = 0;
		Role r = roleList.start;
		while (r != null) {
			// Roles with a negative id are counted here and left out, so the count written equals
			// the number of records that follow.
			if (r.id < 0) {
				len++;
			}
			r = r.next;
		}
		ldb.putShort(roleList.size - len);
		Gdx.app.debug("cat-engine", "saved npc " + (roleList.size - len));
		r = roleList.start;
		while (r != null) {
			if (r.id > -1) {
				saveNPC(ldb, r);
			}
			r = r.next;
		}
	}

	public void saveNPC(DataBase ldb, Role npc) {
		// x and y are cast to short, so values outside the short range do not come back intact.
		ldb.putShort(npc.id);
		ldb.putShort((short) npc.x);
		ldb.putShort((short) npc.y);
		ldb.putByte(npc.getDirect());
		ldb.putByte(npc.status);
		Gdx.app.debug("cat-engine", "save npc " + npc.id);
	}

	public void scrollTo(int tx, int ty) {
		/** 设置Viewport 位置 */
		viewX = tx;
		viewY = ty;
	}

	public void setFocusByRole() {
		/** 调整Map位置 以中心点 */
		if (Global.focusNpc == -1) {
			return;
		}
		if (!needResetOffset) {
			return;
		}
		Role r = roleList.getRole(Global.focusNpc);
		if (r == null) {
			r = mm.getMainHero();
			Global.focusNpc = r.id;
		}
		// Centres the role, then clamps to the map: r.x 400 with a 320 px view gives 240, and on a
		// 480 px map that is capped at 160.
		int tx = (int) ((r.x - (viewWidth >> 1)) > 0 ? (r.x - (viewWidth >> 1))
				: 0);
		int ty = (int) ((r.y - (viewHeight >> 1)) > 0 ? (r.y - (viewHeight >> 1))
				: 0);
		if (tx >= mapRealWidth - viewWidth) {
			tx = mapRealWidth - viewWidth;
		}
		if (ty >= mapRealHeight - viewHeight) {
			ty = mapRealHeight - viewHeight;
		}
		// The final floor keeps the view at 0 when the map is smaller than the view.
		tx = tx > 0 ? tx : 0;
		ty = ty > 0 ? ty : 0;
		scrollTo(tx, ty);
		needResetOffset = false;
	}

	public void setForceMinRect(boolean forceMinRect) {
		forceRect = forceMinRect;
		if (forceRect) {
			int w = viewWidth;
			int h = viewHeight;
			// Fits a rectangle with the screen's aspect ratio inside the view and centres it. A
			// 480x320 view on a 320x240 screen has 1.5 > 1.33, so w = (320/240)*320 = 426 and the
			// rectangle starts at x 27.
			if ((float) viewWidth / Global.scrWidth > (float) viewHeight / Global.scrHeight) {
				w = (int) (((float) viewHeight / Global.scrHeight) * Global.scrWidth);
			} else if ((float) viewWidth / Global.scrWidth < (float) viewHeight
					/ Global.scrHeight) {
				h = (int) (((float) viewWidth / Global.scrWidth) * Global.scrHeight);
			}
			StageApplicationAdapter.instance.setLimitRect((viewWidth - w) / 2,
					(viewHeight - h) / 2, w, h);
		} else {
			StageApplicationAdapter.instance.setLimitRect(0, 0, viewWidth,
					viewHeight);
		}
	}

	public void setMapOffset(int offx, int offy) {
		// Same clamp as setFocusByRole but starting from a given offset; it also stops a later
		// setFocusByRole from re-centring.
		offx = offx > 0 ? offx : 0;
		offy = offy > 0 ? offy : 0;
		if (offx >= mapRealWidth - viewWidth) {
			offx = mapRealWidth - viewWidth;
		}
		if (offy >= mapRealHeight - viewHeight) {
			offy = mapRealHeight - viewHeight;
		}
		offx = offx > 0 ? offx : 0;
		offy = offy > 0 ? offy : 0;
		scrollTo(offx, offy);
		needResetOffset = false;
	}

	public void setRadarState(boolean open) {
		this.openRadar = open;
	}

	public void setTime(int time) {
	}

	public void setViewport(int x, int y, int width, int height) {
		this.viewX = x;
		this.viewY = y;
		this.viewWidth = width;
		this.viewHeight = height;
		// The limit rectangle is reset to the full new view size.
		StageApplicationAdapter.instance.setLimitRect(0, 0, viewWidth,
				viewHeight);
	}

	/** 跳过事件数据，格式与loadEvent一致 */
	public void skipEvent(DataInputStream dis) throws IOException {
		int l = dis.readInt();
		for (int i = 0; i < l; i++) {
			// x、y、宽、高各一个short，类型一个byte
			dis.skip(9L);
			dis.readBoolean();
			// The script path is length-prefixed, so it must be read rather than skipped by a
			// fixed count.
			dis.readUTF();
			// 时间一个short
			dis.skip(2L);
			dis.readBoolean();
		}
	}

	public void skipNpc(DataInputStream dis) throws IOException {
		int nl = dis.readInt();
		// NPC records have a fixed size, so the whole block is skipped in one call.
		dis.skip(nl * npcDataLen);
	}

	/**
	 * Exchange sort in place, ascending by bottom y; pairs with equal bottoms are not swapped.
	 */
	public void sort(Block[] sprs) {
		int l = sprs.length;
		for (int i = 0; i < l; i++) {
			for (int j = i + 1; j < l; j++) {
				if (sprs[i].getBottomY() > sprs[j].getBottomY()) {
					Block ms = sprs[i];
					sprs[i] = sprs[j];
					sprs[j] = ms;
				}
			}
		}
	}

	public void sortAllSpr() {
		// Only sets the flag; the merge runs on the next drawSprites call.
		needSortSpr = true;
	}

	public void sortSpr(Role r, boolean sort) {
		// Both arguments are ignored; it only asks for a new merge.
		needSortSpr = true;
	}

	/**
	 * Same ordering as sort; the insert and remove methods call it on each new layer array.
	 */
	public void sortSprite(Block[] sprs) {
		int l = sprs.length;
		for (int i = 0; i < l; i++) {
			for (int j = i + 1; j < l; j++) {
				if (sprs[i].getBottomY() > sprs[j].getBottomY()) {
					Block ms = sprs[i];
					sprs[i] = sprs[j];
					sprs[j] = ms;
				}
			}
		}
	}
}
