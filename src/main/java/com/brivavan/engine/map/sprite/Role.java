package com.brivavan.engine.map.sprite;

import com.badlogic.gdx.Input;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.entity.Entity;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.ai.AI;
import com.brivavan.engine.map.sprite.ai.AIList;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * A character on a map: heroes, NPCs, and the game's enemies and towers. x and y are its bottom
 * centre in map pixels. Each move takes the next step from the move style (ai) while the role
 * stands, walks moveX and moveY off at getSpeed() pixels per axis, then plays the action of its
 * facing.
 */
public class Role extends Block {
	/** Neighbours in the map's RoleList. */
	public Role pre, next;
	/** 1 for heroes, 3 for enemies (the script's clearEnemy hides those). */
	public int type;
	/** A value for scripts, saved with the map. */
	public int status;
	/**
	 * The tile the role last stood on. notifyChangedTile is true for the move in which it came to
	 * stand on another tile.
	 */
	public int xTile, yTile;
	public boolean notifyChangedTile;
	/** Pixels still to walk on each axis. */
	public float moveX, moveY;
	/** Tiles to walk, each (row << 16) + column as Entity packs them; pIndex is the next one. */
	public int[] path;
	public int pIndex;
	public Role target;
	public Entity entity;
	public PMap map;
	public Playerr anim;
	public AI ai;
	public String name;
	/** Pixels walked per move on each axis. */
	public float speed = 4;
	/** A locked hero takes no keys. */
	public boolean locked;

	private int direct;
	private int moveStyle = -1;
	private boolean collidable;
	private boolean actionForced;
	/** Per facing, the action played standing ([0]) and walking ([1]). */
	private int[][] stateTable = { { 0, 4 }, { 1, 5 }, { 2, 6 }, { 3, 7 } };
	private float baseX, baseY;
	private Playerr emo;

	public Role() {
	}

	/**
	 * The role of Global.npcList entry id, with its sprite loaded by init. Like every role it does
	 * not collide until setCollidable(true).
	 */
	public Role(int id, Role target, Entity entity, PMap map) {
		this.id = id;
		this.target = target;
		this.entity = entity;
		this.map = map;
		init();
	}

	/**
	 * Whether A* finds a way to the tile of pixel (x, y); the role's own path is left as it is.
	 */
	public boolean canWalkTo(int x, int y) {
		return entity.testRequest(this, x, y) != null;
	}

	public void clear() {
		if (anim != null) {
			anim.clear();
		}
		if (emo != null) {
			emo.clear();
			emo = null;
		}
	}

	/**
	 * Ends the walk and forgets the path, as when heroes are put on a new map.
	 */
	public void clearFollowPath() {
		clearWayPoint();
		moveX = 0;
		moveY = 0;
	}

	public void clearWayPoint() {
		path = null;
		pIndex = 0;
	}

	/**
	 * On the same tile or on one of the four beside it.
	 */
	public boolean closeTo(Role r) {
		return Math.abs(xTile - r.xTile) + Math.abs(yTile - r.yTile) <= 1;
	}

	public boolean collidable() {
		return collidable;
	}

	/**
	 * Both roles stand on the same tile.
	 */
	public boolean collideWith(Role r) {
		return xTile == r.xTile && yTile == r.yTile;
	}

	public void drawBody(Graphics g, float cameraX, float cameraY) {
		anim.paint(g, x + cameraX, y + cameraY);
	}

	/**
	 * The name centred above the role, on the screen of its map's view.
	 */
	public void drawName(Graphics g) {
		if (name == null) {
			return;
		}
		Painter.drawString(g, name, x - map.viewX, y - height - map.viewY, Graphics.BOTTOM | Graphics.HCENTER,
				0xff000000, 0xffffffff);
	}

	/**
	 * A subclass's own moving, run first in every move. Returning true skips the usual step.
	 */
	protected boolean extraMove(PMap map) {
		return false;
	}

	/**
	 * Bottom edge for the drawing order: y is already the role's foot.
	 */
	public float getBottomY() {
		return y + depth;
	}

	public int getDirect() {
		return direct;
	}

	public int getDistance(Role r) {
		return Tool.getDistance(x, y, r.x, r.y);
	}

	/**
	 * The facing opposite to the role's: down and up, left and right swap.
	 */
	public int getOppoDirect() {
		return direct ^ 1;
	}

	public float getSpeed() {
		return speed;
	}

	/**
	 * Names the role from Global.npcList and loads its sprite Sys.spriteRoot + "Npc" + id, standing
	 * in its facing.
	 */
	public void init() {
		if (id >= 0 && id < Global.npcList.length) {
			name = Global.npcList[id].name;
		}
		anim = new Playerr(Sys.spriteRoot + "Npc" + id);
		anim.setAction(stateTable[direct][0], -1);
		setRect();
	}

	public boolean inPath() {
		return path != null && pIndex < path.length;
	}

	/**
	 * The role's box reaches from x - width / 2 to x + width / 2 and from y - height to y.
	 */
	public boolean inScreen(float cameraX, float cameraY, float width, float height) {
		if (x + (this.width >> 1) < cameraX || x - (this.width >> 1) > cameraX + width) return false;
		if (y < cameraY || y - this.height > cameraY + height) return false;
		return true;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isStand() {
		return moveX == 0 && moveY == 0;
	}

	/**
	 * The walking hero's keys: a direction key steps one tile that way.
	 */
	public void logic() {
		switch (Global.keyCode) {
		case Input.Keys.DPAD_DOWN:
			moveDown(map, true);
			break;
		case Input.Keys.DPAD_UP:
			moveUp(map, true);
			break;
		case Input.Keys.DPAD_LEFT:
			moveLeft(map, true);
			break;
		case Input.Keys.DPAD_RIGHT:
			moveRight(map, true);
			break;
		}
	}

	/**
	 * One tick: the subclass's extraMove, then, unless it took the tick, the move style's next step
	 * while standing and the walk of up to getSpeed() pixels on each axis, then the action.
	 */
	public void move(PMap map) {
		notifyChangedTile = false;
		if (!extraMove(map)) {
			if (moveX == 0 && moveY == 0 && ai != null) {
				ai.move(map);
			}
			step(map);
		}
		playAniState(map);
		if (isStand()) {
			int tx = (int) x / PMap.tileWH;
			int ty = (int) y / PMap.tileWH;
			notifyChangedTile = tx != xTile || ty != yTile;
			xTile = tx;
			yTile = ty;
		}
	}

	/**
	 * Walks off the rest of moveX and moveY, facing the longer of the two (up or down on a tie).
	 * A change of y re-sorts the map's drawing order.
	 */
	private void step(PMap map) {
		if (moveX == 0 && moveY == 0) {
			return;
		}
		if (Math.abs(moveX) > Math.abs(moveY)) {
			direct = moveX > 0 ? Direction.RIGHT : Direction.LEFT;
		} else {
			direct = moveY > 0 ? Direction.DOWN : Direction.UP;
		}
		float s = getSpeed();
		float dx = moveX > 0 ? Math.min(moveX, s) : Math.max(moveX, -s);
		float dy = moveY > 0 ? Math.min(moveY, s) : Math.max(moveY, -s);
		x += dx;
		y += dy;
		moveX -= dx;
		moveY -= dy;
		if (dy != 0) {
			map.sortSpr(this, dy > 0);
		}
	}

	public void moveDown(PMap map, boolean actionTag) {
		moveDown(map, PMap.tileWH, actionTag);
	}

	/**
	 * Sets a walk of step pixels down when the tile there can be passed. With actionTag the role
	 * turns that way at once, even when the way is blocked. The other three directions do the same.
	 */
	public void moveDown(PMap map, int step, boolean actionTag) {
		if (actionTag) {
			direct = Direction.DOWN;
		}
		if (map.canPass(this, (int) x / PMap.tileWH, Math.floorDiv((int) y + step, PMap.tileWH))) {
			moveY = step;
		}
	}

	public void moveLeft(PMap map, boolean actionTag) {
		moveLeft(map, PMap.tileWH, actionTag);
	}

	public void moveLeft(PMap map, int step, boolean actionTag) {
		if (actionTag) {
			direct = Direction.LEFT;
		}
		if (map.canPass(this, Math.floorDiv((int) x - step, PMap.tileWH), (int) y / PMap.tileWH)) {
			moveX = -step;
		}
	}

	public void moveRight(PMap map, boolean actionTag) {
		moveRight(map, PMap.tileWH, actionTag);
	}

	public void moveRight(PMap map, int step, boolean actionTag) {
		if (actionTag) {
			direct = Direction.RIGHT;
		}
		if (map.canPass(this, Math.floorDiv((int) x + step, PMap.tileWH), (int) y / PMap.tileWH)) {
			moveX = step;
		}
	}

	public void moveUp(PMap map, boolean actionTag) {
		moveUp(map, PMap.tileWH, actionTag);
	}

	public void moveUp(PMap map, int step, boolean actionTag) {
		if (actionTag) {
			direct = Direction.UP;
		}
		if (map.canPass(this, (int) x / PMap.tileWH, Math.floorDiv((int) y - step, PMap.tileWH))) {
			moveY = -step;
		}
	}

	public void paint(Graphics g, float cameraX, float cameraY) {
		if (!isVisible()) {
			return;
		}
		drawBody(g, cameraX, cameraY);
		if (emo != null && !emo.isEnd()) {
			emo.playAction();
			emo.paint(g, x + cameraX, y - height + cameraY);
		}
	}

	/**
	 * Plays a forced action to its end, otherwise the stand or walk action of the facing.
	 */
	protected void playAniState(PMap map) {
		if (actionForced) {
			anim.playAction();
			actionForced = !anim.isEnd();
			return;
		}
		anim.playAction(stateTable[direct][isStand() && !inPath() ? 0 : 1], -1);
	}

	/**
	 * Plays the action count times (below 1: for ever) in place of the stand and walk actions,
	 * until it ends or setDirForce.
	 */
	public void playActionForce(int action, int count) {
		anim.setAction(action, count);
		actionForced = true;
	}

	public void reload() {
		init();
	}

	public void setBaseLoc(float x, float y) {
		baseX = x;
		baseY = y;
	}

	public void setCollidable(boolean collidable) {
		this.collidable = collidable;
	}

	/**
	 * Turns the role and shows it standing that way at once, ending a forced action.
	 */
	public void setDirForce(int direct) {
		this.direct = direct;
		actionForced = false;
		anim.setAction(stateTable[direct][0], -1);
	}

	public void setDirect(int direct) {
		this.direct = direct;
	}

	/**
	 * Also sets the tile the role stands on.
	 */
	public void setLocation(float x, float y) {
		super.setLocation(x, y);
		xTile = (int) x / PMap.tileWH;
		yTile = (int) y / PMap.tileWH;
	}

	/**
	 * A style of AIList, built for the role as it is now.
	 */
	public void setMoveStyle(int style) {
		moveStyle = style;
		ai = AIList.getAI(style, this);
	}

	public void setPath(int[] path) {
		this.path = path;
		pIndex = 0;
	}

	/**
	 * The role's size from the first frame of its current action.
	 */
	public void setRect() {
		Rectangle r = anim.getRectangle(0);
		width = (int) r.width;
		height = (int) r.height;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setStateTable(int[][] stateTable) {
		this.stateTable = stateTable;
	}

	/**
	 * The move style is built again, so the styles that chase or flee see the new target.
	 */
	public void setTarget(Role target) {
		this.target = target;
		if (ai != null) {
			ai = AIList.getAI(moveStyle, this);
		}
	}

	/**
	 * Shows action emoId of the sprite Sys.spriteRoot + "Emo" once above the role.
	 */
	public void showEmo(int emoId) {
		if (emo == null) {
			emo = new Playerr(Sys.spriteRoot + "Emo");
		}
		emo.setAction(emoId, 1);
	}

	/**
	 * r can reach this role when it may pass the tile the role stands on.
	 */
	public boolean touchable(Role r, PMap p) {
		return p.canPass(r, xTile, yTile);
	}

	/**
	 * Finds a path by A* to the tile of pixel (x, y) and walks it; false, with no path, when there is
	 * none.
	 */
	public boolean walkTo(int x, int y) {
		return entity.request(this, x, y) != null;
	}
}
