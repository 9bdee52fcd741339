/*
 * Plays frame animations loaded from .bin action files and shares each loaded ActionGroup between
 * all players of the same file through a use count. Construction resolves the path, reuses or
 * loads the group, and registers the player with it. Each playAction call advances the current
 * action by one time step and counts down loops, firing the finish callback when the count reaches
 * zero. clear, or the finalizer when autoRelease is set, lowers the count and frees the group when
 * the last user goes. Drawing goes through paint and paintActor with a Graphics, not through the
 * Actor draw.
 */
package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.engine.storage.DataBasePhone;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.engine.util.Tool;
import com.brivavan.gdx.scenes.scene2d.Actor;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class Playerr extends Actor {

	public static boolean autoRelease = false;
	/**
	 * These three vectors are parallel: index k holds a path, its loaded group and the number of
	 * live players using it, and every add or remove in this class touches all three at the same
	 * index.
	 */
	public static Vector<String> loadedActionFile = new Vector<String>();
	public static Vector<ActionGroup> loadedActionGroup = new Vector<ActionGroup>();
	public static Vector<Integer> loadedActionFileSum = new Vector<Integer>();

	public ActionGroup ag;
	public int currActionId;
	public int currentFrameID;

	public int currLast;
	public boolean isEnd = true;
	public boolean isCurrEnd = true; // 一个动作是否结束
	public boolean isLastFrame = true;
	public int playCount = 0;

	/**
	 * Time added to currLast on each playAction call; setFps(30) gives 1000 / 30 = 33 by integer
	 * division, and setFps(0) throws ArithmeticException.
	 */
	private int frame_per_mm = Sys.FRAME_PER_MM;

	/**
	 * Snapshot of the playback state, taken at the start of each playAction(int, int) step and
	 * restored by playBack.
	 */
	private int ls_currActionId;
	private int ls_currentFrameID;
	private int ls_currLast;
	private boolean ls_isEnd;
	private boolean ls_isCurrEnd;
	private boolean ls_isLastFrame;
	private int ls_playCount;

	private PlayerCallback callback;
	private PlayerrPool playerrPool;
	private boolean cleared;
	private float rotateAngle;
	private boolean centerRotate = false;
	private boolean colorFilter;
	private Object userData;

	public float scaleX = 1;
	public float scaleY = 1;

	public Playerr(String path) {
		init(path, false);
	}

	public Playerr(String path, boolean center) {
		init(path, false);
		setCenterRotateMode(center);
	}

	public Playerr(String path, boolean center, boolean freeRotate) {
		init(path, freeRotate);
		setCenterRotateMode(center);
	}

	public Playerr(String path, boolean center, boolean freeRotate,
			boolean antiAlias) {
		init(path, freeRotate);
		setCenterRotateMode(center);
		if (antiAlias)
			setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

	@Override
	protected void finalize() throws Throwable {
		// Under autoRelease the use count is dropped here instead of in clear(), on the render
		// thread, which owns the shared vectors and the textures.
		if (autoRelease) {
			Gdx.app.postRunnable(new Runnable() {
				public void run() {
					_clear();
				}
			});
		}
		super.finalize();
	}

	/**
	 * Same release steps as clear but without the autoRelease check, so the finalizer's runnable
	 * can use it; cleared is set before the lookup, so a failed lookup still makes later calls do
	 * nothing.
	 */
	private synchronized void _clear() {
		if (cleared)
			return;
		cleared = true;

		int key = loadedActionFile.indexOf(ag.path);
		if (key == -1) {
			Gdx.app.error("cat-engine",
					"===================================error occurs when clear the Playerr["
							+ ag.path + "]");
			return;
		} else {

			int sum = loadedActionFileSum.elementAt(key);
			if (sum > 1) {
				loadedActionFileSum.setElementAt(new Integer(sum - 1), key);
			} else {
				loadedActionFile.removeElementAt(key);
				loadedActionGroup.removeElementAt(key);
				ag.clear();
				loadedActionFileSum.removeElementAt(key);
			}

			ag.removePlayer(this);

		}
	}

	/**
	 * With autoRelease set this returns without marking the player cleared, leaving the release to
	 * finalize. Example: two players of one file give a count of 2; the first clear lowers it to
	 * 1, and the second removes the entry from all three vectors and clears the group.
	 */
	public synchronized void clear() {
		if (cleared)
			return;

		if (autoRelease)
			return;

		cleared = true;

		int key = loadedActionFile.indexOf(ag.path);
		if (key == -1) {
			Gdx.app.error("cat-engine",
					"===================================error occurs when clear the Playerr["
							+ ag.path + "]");
			return;
		} else {

			int sum = loadedActionFileSum.elementAt(key);
			if (sum > 1) {
				loadedActionFileSum.setElementAt(new Integer(sum - 1), key);
			} else {
				loadedActionFile.removeElementAt(key);
				loadedActionGroup.removeElementAt(key);
				ag.clear();
				loadedActionFileSum.removeElementAt(key);
			}

			ag.removePlayer(this);

		}
	}

	/**
	 * Frees every cached group and empties the vectors whatever their counts; a player still
	 * holding its group then finds no entry in clear, logs an error and returns.
	 */
	public static void clearAll() {
		for (int i = 0; i < loadedActionGroup.size(); i++) {
			loadedActionGroup.elementAt(i).clear();
		}
		loadedActionFile.removeAllElements();
		loadedActionGroup.removeAllElements();
		loadedActionFileSum.removeAllElements();
	}

	private void init(String path, boolean freeRotate) {
		if (!path.endsWith(".bin")) {
			path = path + ".bin";
		}
		// With a language set, the cache is searched by the plain path and then by the language
		// path; only when neither is cached is the file system checked, loading the variant if it
		// exists and the plain file otherwise. lanPath is built by replacing every ".bin" in the
		// path with the suffix followed by ".bin".
		if (Sys.lan != 0) {
			// language specific variant of the file, used when it exists
			String lanPath = path.replace(".bin", Sys.lanFolderSuffix[Sys.lan] + ".bin");
			int index = loadedActionFile.indexOf(path);
			if (index != -1) {
				ActionGroup group = loadedActionGroup.elementAt(index);
				int sum = loadedActionFileSum.elementAt(index);
				loadedActionFileSum.setElementAt(new Integer(sum + 1), index);
				ag = group;
			} else {
				int lanIndex = loadedActionFile.indexOf(lanPath);
				if (lanIndex != -1) {
					ActionGroup group = loadedActionGroup.elementAt(lanIndex);
					int sum = loadedActionFileSum.elementAt(lanIndex);
					loadedActionFileSum.setElementAt(new Integer(sum + 1), lanIndex);
					ag = group;
				} else {
					if (CatFileReader.exists(lanPath)) {
						path = lanPath;
					}
					ActionGroup group = new ActionGroup(path, freeRotate);
					loadedActionFile.addElement(path);
					loadedActionGroup.addElement(group);
					loadedActionFileSum.addElement(new Integer(1));

					ag = group;
				}
			}
		} else {
			int index = loadedActionFile.indexOf(path);
			if (index != -1) {
				ActionGroup group = loadedActionGroup.elementAt(index);
				int sum = loadedActionFileSum.elementAt(index);
				loadedActionFileSum.setElementAt(new Integer(sum + 1), index);
				ag = group;
			} else {
				ActionGroup group = new ActionGroup(path, freeRotate);
				loadedActionFile.addElement(path);
				loadedActionGroup.addElement(group);
				loadedActionFileSum.addElement(new Integer(1));

				ag = group;
			}
		}

		// Filtering is set on the textures of the shared group, so it affects every player of the
		// same file.
		ag.addPlayer(this);
		if (Global.antiAlias) {
			for (int i = 0; i < ag.imgSource.length; i++) {
				ag.imgSource[i].texture.setFilter(Texture.TextureFilter.Linear,
						Texture.TextureFilter.Linear);
			}
		}
	}

	/**
	 * 传入参数进行两个碰撞矩形的碰撞检测
	 */
	public static boolean isCollision(CollisionArea[] cma, float x1, float y1,
			int type1, CollisionArea[] cmb, float x2, float y2, int type2) {
		// True when any area of type1 in cma, moved by (x1, y1), overlaps any area of type2 in
		// cmb, moved by (x2, y2); a null or empty array gives false.
		if (cma == null || cmb == null) {
			return false;
		}

		for (int i = 0; i < cma.length; i++) {
			CollisionArea am = cma[i];
			if (am.type != type1) {
				continue;
			}
			for (int j = 0; j < cmb.length; j++) {
				CollisionArea bm = cmb[j];
				if (bm.type != type2) {
					continue;
				}
				if (Tool.intersects(am.x + x1, am.y + y1, am.width, am.height,
						bm.x + x2, bm.y + y2, bm.width, bm.height)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Same test with no type filter, so every pair of areas is checked.
	 */
	public static boolean isCollision(CollisionArea[] cma, int x1, int y1,
			CollisionArea[] cmb, int x2, int y2) {
		if (cma == null || cmb == null) {
			return false;
		}
		for (int i = 0; i < cma.length; i++) {
			CollisionArea am = cma[i];
			for (int j = 0; j < cmb.length; j++) {
				CollisionArea bm = cmb[j];
				if (Tool.intersects(am.x + x1, am.y + y1, am.width, am.height,
						bm.x + x2, bm.y + y2, bm.width, bm.height)) {
					return true;
				}
			}
		}
		return false;
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	public void setRotate(float angle) {
		rotateAngle = angle;
	}

	public Frame getFrame(int frameID) {
		return ag.frames[frameID];
	}

	public Action getAction(int actionID) {
		return ag.actions[actionID];
	}

	public Action getCurrAction() {
		return ag.actions[currActionId];
	}

	public Frame getCurrFrame() {
		return ag.actions[currActionId].frames[currentFrameID];
	}

	public int getActionSum() {
		return ag.actions.length;
	}

	public int getFrameSum() {
		return ag.frames.length;
	}

	public int getCurrActionFrameSum() {
		Action a = ag.actions[currActionId];
		return a.frames.length;
	}

	/**
	 * Scans every frame of the given action, not the current one, and returns on the first area of
	 * type 0; withHurtBlock does the same for type 1.
	 */
	public boolean withCollisionBlock(int id) {
		Action a = ag.actions[id];
		for (int i = 0; i < a.frames.length; i++) {
			Frame f = a.frames[i];
			for (int j = 0; j < f.collides.length; j++) {
				if (f.collides[j].type == 0) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean withHurtBlock(int id) {
		Action a = ag.actions[id];
		for (int i = 0; i < a.frames.length; i++) {
			Frame f = a.frames[i];
			for (int j = 0; j < f.collides.length; j++) {
				if (f.collides[j].type == 1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * id indexes the frames of the current action, not the group-wide frame table.
	 */
	public Rectangle getRectangle(int id) {
		return ag.actions[currActionId].frames[id].getRectangle();
	}

	/**
	 * Adds the actor's own position to the given origin, sums both rotation angles and multiplies
	 * both scale pairs, then tints with the actor color and resets it to white. Colour filtering
	 * switches to additive blending and restores normal alpha blending afterwards.
	 */
	public void paintActor(Graphics g, float x, float y) {

		Frame f = ag.actions[currActionId].frames[currentFrameID];
		if (colorFilter)
			g.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

		g.setColor(color.r, color.g, color.b, color.a);
		f.paintFrame(g, x + this.x, y + this.y, rotateAngle + rotation,
				centerRotate, this.scaleX * super.scaleX, this.scaleY
						* super.scaleY);
		g.setColor(1, 1, 1, 1);

		if (colorFilter)
			g.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * 设置播放帧速
	 * 
	 * @param fps
	 */
	public void setFps(int fps) {
		frame_per_mm = 1000 / fps;
	}

	public void setCenterRotateMode(boolean mode) {
		centerRotate = mode;
	}

	public void setPool(PlayerrPool pool) {
		playerrPool = pool;
	}

	public void paint(Graphics g) {
		paint(g, Global.HUDWidth / 2, Global.HUDHeight / 2);
	}

	/**
	 * Unlike paintActor, this ignores the actor's position, rotation, color and the Actor scale.
	 */
	public void paint(Graphics g, float x, float y) {
		Frame f = ag.actions[currActionId].frames[currentFrameID];
		if (colorFilter)
			g.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		f.paintFrame(g, x, y, rotateAngle, centerRotate, scaleX, scaleY);

		if (colorFilter)
			g.setBlendFunction(GL10.GL_SRC_ALPHA,
					GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void paint(Graphics g, CollisionArea cm) {
		paint(g, cm.centerX(), cm.centerY());
	}

	/**
	 * Only this class's scale fields change; paintActor multiplies them by the Actor scale.
	 */
	@Override
	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	/**
	 * setAction(id) and setAction(id, loop) keep isLastFrame, while setAction1 and setAction(id,
	 * true) clear it. setAction(id, false) keeps the frame index, and if that index is past the
	 * new action's last frame, the next playAction marks it ended.
	 */
	public void setAction(int actionID) {
		currActionId = actionID;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
	}

	public void setAction1(int actionID, int loop) {
		currActionId = actionID;
		playCount = loop;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		isLastFrame = false;
	}

	public void setAction(int actionID, int loop) {
		currActionId = actionID;
		playCount = loop;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
	}

	public void setAction(int actionID, boolean reset) {
		currActionId = actionID;
		if (!reset)
			return;
		currentFrameID = 0;
		currLast = 0;
		isEnd = false;
		isCurrEnd = false;
		isLastFrame = false;
	}

	public void playAction() {
		playAction(currActionId, playCount);
	}

	public void playAction(int loop) {
		playAction(currActionId, loop);
	}

	/**
	 * Restores the state from before the last playAction step; only one step can be undone, and
	 * before any step the snapshot holds zeros and false.
	 */
	public void playBack() {
		isEnd = ls_isEnd;
		isCurrEnd = ls_isCurrEnd;
		isLastFrame = ls_isLastFrame;
		currActionId = ls_currActionId;
		currentFrameID = ls_currentFrameID;
		currLast = ls_currLast;
		playCount = ls_playCount;
	}

	public void playAction(int actionID, int loop) {
		// 更新action，引用父类中的方法来更新action栈

		this.act(Sys.DELTA);

		ls_isEnd = isEnd;
		ls_isCurrEnd = isCurrEnd;
		ls_isLastFrame = isLastFrame;
		ls_currActionId = currActionId;
		ls_currentFrameID = currentFrameID;
		ls_currLast = currLast;
		ls_playCount = playCount;

		isEnd = false;
		isCurrEnd = false;
		boolean notify = false;
		// An out-of-range action ends playback without calling the finish callback.
		if (actionID >= ag.actions.length) {
			isEnd = true;
			isCurrEnd = true;
			return;
		}
		// This checks the frame index against the action being left, before any switch.
		if (ag.actions[currActionId].frames.length <= currentFrameID) {
			isEnd = true;
			isCurrEnd = true;
			return;
		}
		// Switching actions restarts frame, time and loop count; calling again with the same
		// action keeps its progress, so it is meant to be called once per tick.
		if (currActionId != actionID) {
			currActionId = actionID;
			currentFrameID = 0;
			currLast = 0;
			playCount = loop;
		}
		// A count of 0 is refilled from loop, so after a finished run the next call starts a new
		// one. loop 0 decrements to -1 and never returns to 0, so the action repeats without end.
		if (playCount == 0) {
			playCount = loop;
		}
		// The frame advances before time is added. With lastTime 100 and a step of 40, a frame is
		// shown for three calls (currLast 40, 80, 120), and the fourth call moves to the next
		// frame with currLast 40.
		if (currLast >= ag.actions[currActionId].lastTime[currentFrameID]) {
			currLast = 0;
			if (currentFrameID < ag.actions[currActionId].frames.length - 1) {
				currentFrameID++;
				isLastFrame = false;
			} else {
				// Wrapping to frame 0 sets isCurrEnd on every cycle but isEnd only when the loop
				// count reaches zero; both are cleared again at the start of the next call.
				isLastFrame = true;
				currentFrameID = 0;
				playCount--;

				if (playCount == 0) {
					isEnd = true;

					notify = true;
				}
				isCurrEnd = true;
			}

		}
		currLast = currLast + frame_per_mm;
		// The callback runs after currLast is updated, so it sees the finished state and can start
		// another action.
		if (notify) {
			notifyFinish();
		}
	}

	public void endAction() {

	}

	public boolean isEnd() {
		return isEnd;
	}

	public boolean isCurrEnd() {
		return isCurrEnd;
	}

	/**
	 * True on the call that first shows a new frame, when currLast has had one step of
	 * Sys.FRAME_PER_MM added.
	 */
	public boolean isFirstFrame() {
		return this.currLast == Sys.FRAME_PER_MM;
	}

	public boolean isLastFrame() {
		return isLastFrame;
	}

	/**
	 * Marks the player as ended on action 0; playCount 0 makes the next playAction take its loop
	 * count afresh.
	 */
	public void reset() {
		currentFrameID = 0;
		currLast = 0;
		currActionId = 0;
		isEnd = true;
		isCurrEnd = true;
		isLastFrame = true;
		playCount = 0;
	}

	public void setEnd(boolean end) {
		isEnd = end;
	}

	public void notifyFinish() {
		if (callback != null) {
			callback.callback();
		}
	}

	public void setFinishCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	/**
	 * Writes four shorts and then two booleans; load reads them in this order, and isCurrEnd is
	 * not stored.
	 */
	public void save(DataBasePhone db) {
		db.putShort(currActionId);
		db.putShort(currentFrameID);
		db.putShort(currLast);
		db.putShort(playCount);
		db.putBool(isEnd);
		db.putBool(isLastFrame);
	}

	public void save(DataBase db) {
		db.putShort(currActionId);
		db.putShort(currentFrameID);
		db.putShort(currLast);
		db.putShort(playCount);
		db.putBool(isEnd);
		db.putBool(isLastFrame);
	}

	public void load(DataInputStream in) throws IOException {
		currActionId = in.readShort();
		currentFrameID = in.readShort();
		currLast = in.readShort();
		playCount = in.readShort();
		isEnd = in.readBoolean();
		isLastFrame = in.readBoolean();
	}

	/**
	 * Left empty because rendering goes through paint and paintActor; hit returning null keeps the
	 * player from being touched.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return null;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public Object getUserData() {
		return userData;
	}

	/**
	 * Changes the textures of the shared group, so every player of the same file draws with these
	 * filters.
	 */
	public void setFilter(Texture.TextureFilter min, Texture.TextureFilter mag) {
		for (int i = 0; i < ag.imgSource.length; i++) {
			ag.imgSource[i].texture.setFilter(min, mag);
		}
	}

	public void setColorFilterDraw(boolean colorFilterDraw) {
		this.colorFilter = colorFilterDraw;
	}

	public void setLoopCount(int loop) {
		playCount = loop;
	}

}
