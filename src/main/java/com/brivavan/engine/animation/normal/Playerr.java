/*
 * Plays frame-based animations from action files. It shares each loaded ActionGroup between all
 * players of the same file through three parallel static vectors that hold the path, the group and
 * a reference count at matching indices. A constructor resolves the path, then either reuses an
 * entry and raises its count or loads a new group. clear, or finalize when autoRelease is on,
 * lowers the count and frees the group at the last reference. Each playAction call advances a
 * millisecond timer, snapshots the prior state for playBack and fires the finish callback when the
 * loop count runs out; drawing goes through paint or paintActor.
 */
package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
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

    /**
     * Receives the new action id whenever one of the setAction variants runs, before any frame of
     * that action has played.
     */
    public static interface ActionChangeListener {
        public void actionChanged(int actionID);

    }

    /**
     * Defaults to a no-op so the setAction methods can call it without a null check;
     * addActionChangeListener replaces it, so only one listener is kept.
     */
    private ActionChangeListener listener = new ActionChangeListener() {
        public void actionChanged(int actionID) {

        }
    };

    /**
     * When true, clear() does nothing and the group reference is released from finalize() instead,
     * on the render thread once the player is garbage collected.
     */
    public static boolean autoRelease = false;

    /**
     * Snapshot of the playback fields, taken at the start of every playAction call; playBack
     * copies these back to undo that step.
     */
    private int ls_currActionId;
    private int ls_currentFrameID;
    private int ls_currLast;
    private boolean ls_isEnd;
    private boolean ls_isCurrEnd;
    private boolean ls_isLastFrame;
    private int ls_playCount;

    /**
     * Parallel vectors: the same index in each refers to one loaded file, its group and the number
     * of players sharing it, so every insert or removal must touch all three together.
     */
    public static Vector<String> loadedActionFile = new Vector<String>();
    public static Vector<ActionGroup> loadedActionGroup = new Vector<ActionGroup>();
    public static Vector<Integer> loadedActionFileSum = new Vector<Integer>();
    public ActionGroup ag;
    public int currActionId;
    public int currentFrameID;
    /** current frame's last time */
    public int currLast;
    public boolean isEnd = true;
    public boolean isCurrEnd = true;
    public boolean isLastFrame = true;
    public int playCount = 0;
    /**
     * Milliseconds added to currLast on each playAction call; setFps changes it for this player
     * only.
     */
    private int frame_per_mm = Sys.FRAME_PER_MM;
    private boolean centerRotate = false;
    private float rotateAngle;
    public float scaleX = 1;
    public float scaleY = 1;

    private boolean colorFilter;

    /**
     * Stops this player from lowering the shared reference count twice.
     */
    private boolean cleared;

    @Override
    protected void finalize() throws Throwable {
        // The release runs on the render thread, which owns the shared vectors and the textures.
        if (autoRelease) {
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    _clear();
                }
            });
        }
        super.finalize();
    }

    public Playerr(String actionPath) {
        init(actionPath, false);
    }

    public Playerr(String actionPath, boolean centerRotate) {
        init(actionPath, false);
        this.setCenterRotateMode(centerRotate);
    }

    public Playerr(String actionPath, boolean centerRotate, boolean freeRotate) {
        init(actionPath, freeRotate);
        this.setCenterRotateMode(centerRotate);
    }

    public Playerr(String actionPath, boolean centerRotate, boolean freeRotate, boolean antialias) {
        init(actionPath, freeRotate);
        this.setCenterRotateMode(centerRotate);
        if (antialias)
            setFilter(TextureFilter.Linear, TextureFilter.Linear);
    }

    public void addActionChangeListener(ActionChangeListener listener) {
        this.listener = listener;
    }

    private void init(String actionPath, boolean freeRotate) {
        // The reuse lookup and the stored key both use the name with the .bin suffix, so "x" and
        // "x.bin" share one entry.
        if (!actionPath.endsWith(".bin")) {
            actionPath += ".bin";
        }
        // For a non-default language the plain path is looked up first, then the localized path,
        // and only then is a file loaded: the localized one if it exists, otherwise the plain one.
        // The key stored is the path actually loaded.
        if (Sys.lan != 0) {
            // localized variant of the action file
            String lanPath = actionPath.replace(".bin", Sys.lanFolderSuffix[Sys.lan] + ".bin");
            int index = loadedActionFile.indexOf(actionPath);
            if (index != -1) {
                ActionGroup playerGroup = loadedActionGroup.elementAt(index);
                int n = loadedActionFileSum.elementAt(index).intValue();
                loadedActionFileSum.setElementAt(new Integer(n + 1), index);
                ag = playerGroup;
            } else {
                int lanIndex = loadedActionFile.indexOf(lanPath);
                if (lanIndex != -1) {
                    ActionGroup playerGroup = loadedActionGroup.elementAt(lanIndex);
                    int n = loadedActionFileSum.elementAt(lanIndex).intValue();
                    loadedActionFileSum.setElementAt(new Integer(n + 1), lanIndex);
                    ag = playerGroup;

                } else {
                    if (CatFileReader.exists(lanPath))
                        actionPath = lanPath;
                    ActionGroup playerGroup = ag = new ActionGroup(actionPath, freeRotate);
                    loadedActionFile.addElement(actionPath);
                    loadedActionGroup.addElement(playerGroup);
                    loadedActionFileSum.addElement(new Integer(1));

                }
            }
        } else {
            int index = loadedActionFile.indexOf(actionPath);
            if (index != -1) {
                ActionGroup playerGroup = loadedActionGroup.elementAt(index);
                int n = loadedActionFileSum.elementAt(index).intValue();
                loadedActionFileSum.setElementAt(new Integer(n + 1), index);
                ag = playerGroup;
            } else {
                ActionGroup playerGroup = ag = new ActionGroup(actionPath, freeRotate);

                loadedActionFile.addElement(actionPath);
                loadedActionGroup.addElement(playerGroup);
                loadedActionFileSum.addElement(new Integer(1));
            }
        }
        // Runs on every branch, reused or newly loaded, so the group is told about each player
        // using it.
        ag.addPlayer(this);
        // The filter is set on the shared textures, so it affects every player of the same group.
        if (Global.antiAlias) {
            for (int i = 0; i < ag.imgSource.length; i++) {
                ag.imgSource[i].texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            }
        }
    }

    /**
     * Clears every group and empties all three vectors regardless of their counts; a player still
     * holding a group then finds no entry in clear and only logs an error.
     */
    public static void clearAll() {

        for (int i = 0; i < loadedActionGroup.size(); i++) {
            loadedActionGroup.get(i).clear();
        }
        loadedActionFile.removeAllElements();
        loadedActionGroup.removeAllElements();
        loadedActionFileSum.removeAllElements();
    }

    /**
     * Same release as clear but without the autoRelease check, since finalize posts it only when
     * autoRelease is on.
     */
    private synchronized void _clear() {
        if (!cleared) {
            cleared = true;

            int index = loadedActionFile.indexOf(ag.path);

            if (index == -1) {
                Gdx.app.error("cat-engine", "===================================error occurs when clear the Playerr["
                        + ag.path + "]");
            } else {
                int n = loadedActionFileSum.elementAt(index).intValue();
                // Example: with three players sharing a file the count goes from 3 to 2; only when
                // the last one clears (count 1) are the three entries removed and the group
                // cleared.
                if (n > 1) {
                    loadedActionFileSum.setElementAt(new Integer(n - 1), index);
                } else {
                    loadedActionFile.removeElementAt(index);
                    loadedActionGroup.removeElementAt(index);
                    ag.clear();
                    loadedActionFileSum.removeElementAt(index);

                }
                ag.removePlayer(this);
            }

        }
    }

    public synchronized void clear() {

        if (cleared) {
            return;
        }
        // With autoRelease on, the release is left to finalize, and cleared stays false so _clear
        // can still run.
        if (autoRelease)
            return;
        cleared = true;

        int index = loadedActionFile.indexOf(ag.path);

        if (index == -1) {
            Gdx.app.error("cat-engine", "===================================error occurs when clear the Playerr["
                    + ag.path + "]");
        } else {
            int n = loadedActionFileSum.elementAt(index).intValue();
            if (n > 1) {
                loadedActionFileSum.setElementAt(new Integer(n - 1), index);
            } else {
                loadedActionFile.removeElementAt(index);
                loadedActionGroup.removeElementAt(index);
                ag.clear();
                loadedActionFileSum.removeElementAt(index);
            }
            ag.removePlayer(this);
        }

    }

    /**
     * Each area is shifted by its owner's position and every pair is tested, returning on the
     * first overlap; a null array on either side means no collision.
     */
    public static boolean isCollision(CollisionArea[] cs1, int x1, int y1, CollisionArea[] cs2, int x2, int y2) {
        if (cs1 == null || cs2 == null)
            return false;
        for (int i = 0; i < cs1.length; i++) {
            CollisionArea ca1 = cs1[i];
            for (int j = 0; j < cs2.length; j++) {
                CollisionArea ca2 = cs2[j];
                if (Tool.intersects(ca1.x + x1, ca1.y + y1, ca1.width, ca1.height, ca2.x + x2, ca2.y + y2,
                        ca2.width, ca2.height)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only areas whose type equals type1 on the first side and type2 on the second are compared.
     */
    public static boolean isCollision(CollisionArea[] cs1, float x1, float y1, int type1, CollisionArea[] cs2,
                                      float x2, float y2, int type2) {
        if (cs1 == null || cs2 == null)
            return false;
        for (int i = 0; i < cs1.length; i++) {
            CollisionArea ca1 = cs1[i];
            if (ca1.type != type1) {
                continue;
            }
            for (int j = 0; j < cs2.length; j++) {
                CollisionArea ca2 = cs2[j];
                if (ca2.type != type2) {
                    continue;
                }
                if (Tool.intersects(ca1.x + x1, ca1.y + y1, ca1.width, ca1.height, ca2.x + x2, ca2.y + y2,
                        ca2.width, ca2.height)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans every frame of the action; an out-of-range actionID throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean withCollisionBlock(int actionID) {
        Action action = ag.actions[actionID];
        for (int i = 0; i < action.frames.length; i++) {
            Frame frame = action.frames[i];
            for (int j = 0; j < frame.collides.length; j++) {
                // collision block type
                if (frame.collides[j].type == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as withCollisionBlock, looking for type 1 areas instead.
     */
    public boolean withHurtBlock(int actionID) {
        Action action = ag.actions[actionID];
        for (int i = 0; i < action.frames.length; i++) {
            Frame frame = action.frames[i];
            for (int j = 0; j < frame.collides.length; j++) {
                // hurt block type
                if (frame.collides[j].type == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private Object userData;

    private PlayerCallback callback;

    private PlayerrPool playerrPool;

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public Object getUserData() {
        return userData;
    }

    /**
     * Returns to action 0, frame 0 with every end flag set and without notifying the listener;
     * PlayerrPool calls it when a player is recycled.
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
        this.isEnd = end;
    }

    /**
     * The index is into the current action's frames, not the group's full frame table used by
     * getFrame.
     */
    public Rectangle getRectangle(int frame) {
        return ag.actions[this.currActionId].frames[frame].getRectangle();
    }

    public void paint(Graphics g) {
        // Draws at the centre of the HUD.
        this.paint(g, Global.HUDWidth / 2, Global.HUDHeight / 2);
    }

    public void paint(Graphics g, CollisionArea collisionArea) {
        this.paint(g, collisionArea.centerX(), collisionArea.centerY());
    }

    public void paint(Graphics g, float x, float y) {
        Frame frame = ag.actions[this.currActionId].frames[this.currentFrameID];
        // Switches to additive blending for this frame only, then restores standard alpha
        // blending.
        if (colorFilter)
            g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        frame.paintFrame(g, x, y, this.rotateAngle, this.centerRotate, scaleX, scaleY);
        if (colorFilter)
            g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void setFilter(TextureFilter min, TextureFilter mag) {
        for (int i = 0; i < ag.imgSource.length; i++) {
            ag.imgSource[i].texture.setFilter(min, mag);
        }
    }

    public void paintActor(Graphics g, float x, float y) {

        // Combines the actor's own position, rotation and scale with the player's, tints by the
        // actor color, then resets the color to white so later draws are not tinted.
        Frame frame = ag.actions[this.currActionId].frames[this.currentFrameID];
        if (colorFilter)
            g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        g.setColor(color.r, color.g, color.b, color.a);
        frame.paintFrame(g, this.x + x, this.y + y, rotateAngle + rotation, this.centerRotate, scaleX
                * super.scaleX, scaleY * super.scaleY);
        g.setColor(1, 1, 1, 1);
        if (colorFilter)
            g.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void setColorFilterDraw(boolean colorFilterDraw) {
        colorFilter = colorFilterDraw;

    }

    /**
     * Indexes the group's full frame table, unlike getCurrFrame, which goes through the current
     * action.
     */
    public Frame getFrame(int frameId) {
        return ag.frames[frameId];
    }

    public int getFrameSum() {
        return ag.frames.length;
    }

    public Frame getCurrFrame() {
        return ag.actions[this.currActionId].frames[this.currentFrameID];
    }

    public int getActionSum() {
        return ag.actions.length;
    }

    public Action getAction(int actionId) {
        return ag.actions[actionId];
    }

    public Action getCurrAction() {
        return ag.actions[this.currActionId];
    }

    public int getCurrActionFrameSum() {
        return ag.actions[this.currActionId].frames.length;
    }

    /**
     * Restarts the action from frame 0 but keeps playCount and isLastFrame; playAction takes a new
     * count from its argument only when playCount is 0.
     */
    public void setAction(int actionID) {
        this.currActionId = actionID;
        this.currentFrameID = 0;
        this.currLast = 0;
        this.isEnd = false;
        this.isCurrEnd = false;
        listener.actionChanged(actionID);
    }

    /**
     * Like setAction(int, int), but it also clears isLastFrame.
     */
    public void setAction1(int actionID, int playCount) {
        this.currActionId = actionID;
        this.playCount = playCount;
        this.currentFrameID = 0;
        this.currLast = 0;
        this.isEnd = false;
        this.isCurrEnd = false;
        this.isLastFrame = false;
        listener.actionChanged(actionID);
    }

    /**
     * With reset false only the action id changes, so the frame index and timer carry over; if the
     * index is past the new action's last frame, the next playAction marks the player ended.
     */
    public void setAction(int actionID, boolean reset) {
        this.currActionId = actionID;
        if (reset) {
            this.currentFrameID = 0;
            this.currLast = 0;
            this.isEnd = false;
            this.isCurrEnd = false;
            this.isLastFrame = false;
        }
        listener.actionChanged(actionID);
    }

    public void setAction(int actionID, int playCount) {
        this.currActionId = actionID;
        this.playCount = playCount;
        this.currentFrameID = 0;
        this.currLast = 0;
        this.isEnd = false;
        this.isCurrEnd = false;
        listener.actionChanged(actionID);
    }

    public void endAction() {

    }

    public void playAction() {
        this.playAction(this.currActionId, this.playCount);
    }

    public void playAction(int playCount) {
        this.playAction(this.currActionId, playCount);
    }

    /**
     * The state is snapshotted before anything changes, so playBack can undo this call even when
     * it returns early.
     */
    public void playAction(int actionID, int playCount) {
        this.act(Sys.DELTA);
        this.ls_isEnd = this.isEnd;
        this.ls_isCurrEnd = this.isCurrEnd;
        this.ls_isLastFrame = this.isLastFrame;
        this.ls_currActionId = this.currActionId;
        this.ls_currentFrameID = this.currentFrameID;
        this.ls_currLast = this.currLast;
        this.ls_playCount = this.playCount;

        this.isEnd = false;
        this.isCurrEnd = false;
        // An action id past the end, or a frame index past the current action's end, marks the
        // player ended without advancing.
        if (actionID >= ag.actions.length) {
            isEnd = true;
            isCurrEnd = true;
            return;
        }
        if (ag.actions[this.currActionId].frames.length <= this.currentFrameID) {
            isEnd = true;
            isCurrEnd = true;
            return;
        }
        // Switching action restarts from frame 0 with the given loop count.
        if (this.currActionId != actionID) {
            this.currActionId = actionID;
            this.currentFrameID = 0;
            this.currLast = 0;
            this.playCount = playCount;
        }
        // A zero count is replaced by the argument; a negative count never reaches zero in the
        // decrement below, so the action keeps looping until it is changed.
        if (this.playCount == 0) {
            this.playCount = playCount;
        }
        boolean notify = false;
        // The frame holds while its accumulated time is below its lastTime. Example: lastTime 100
        // and a 33 ms step give currLast 33, 66, 99, 132 over four calls on the same frame; the
        // fifth call resets it, moves to the next frame and ends at 33.
        if (this.currLast < ag.actions[this.currActionId].lastTime[this.currentFrameID]) {

        } else {

            this.currLast = 0;

            if (this.currentFrameID < ag.actions[this.currActionId].frames.length - 1) {
                this.currentFrameID++;
                this.isLastFrame = false;
            } else {
                this.isLastFrame = true;
                this.currentFrameID = 0;
                this.playCount--;
                if (this.playCount == 0) {
                    this.isEnd = true;
                    notify = true;
                }
                this.isCurrEnd = true;
            }
        }
        this.currLast += this.frame_per_mm;
        // The callback runs after the timer update, so the player's state is already final when it
        // fires.
        if (notify) {
            notifyFinish();
        }
    }

    /**
     * Restores the snapshot from the latest playAction call; calling it again restores the same
     * snapshot.
     */
    public void playBack() {
        this.isEnd = this.ls_isEnd;
        this.isCurrEnd = this.ls_isCurrEnd;
        this.isLastFrame = this.ls_isLastFrame;
        this.currActionId = this.ls_currActionId;
        this.currentFrameID = this.ls_currentFrameID;
        this.currLast = this.ls_currLast;
        this.playCount = this.ls_playCount;
    }

    /**
     * Writes six fields in the order load reads them; isCurrEnd is not saved. load reads the
     * numbers as signed 16-bit values, so they survive a round trip only within short range.
     */
    public void save(DataBase db) {
        db.putShort(this.currActionId);
        db.putShort(this.currentFrameID);
        db.putShort(this.currLast);
        db.putShort(this.playCount);
        db.putBool(this.isEnd);
        db.putBool(this.isLastFrame);
    }

    public void load(DataInputStream dis) throws IOException {
        this.currActionId = dis.readShort();
        this.currentFrameID = dis.readShort();
        this.currLast = dis.readShort();
        this.playCount = dis.readShort();
        this.isEnd = dis.readBoolean();
        this.isLastFrame = dis.readBoolean();
    }

    /**
     * Must keep the same field order as the DataBase overload and load.
     */
    public void save(DataBasePhone db) {
        db.putShort(this.currActionId);
        db.putShort(this.currentFrameID);
        db.putShort(this.currLast);
        db.putShort(this.playCount);
        db.putBool(this.isEnd);
        db.putBool(this.isLastFrame);
    }

    public boolean isEnd() {
        return this.isEnd;
    }

    public boolean isCurrEnd() {
        return this.isCurrEnd;
    }

    /**
     * True on the first tick of any frame, since currLast equals one step right after a frame
     * change; it compares against Sys.FRAME_PER_MM, not the per-player step set by setFps.
     */
    public boolean isFirstFrame() {
        return (this.currLast == Sys.FRAME_PER_MM);
    }

    public boolean isLastFrame() {
        return (this.isLastFrame);
    }

    public void setLoopCount(int playCount) {
        this.playCount = playCount;
    }

    public void setCenterRotateMode(boolean mode) {
        this.centerRotate = mode;
    }

    public void setRotate(float angle) {
        this.rotateAngle = angle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setFps(int fps) {
        // Integer division, e.g. 30 fps gives a 33 ms step; an fps of 0 throws
        // ArithmeticException.
        frame_per_mm = 1000 / fps;
    }

    @Override
    public void setScale(float scale) {
        // Sets the player's own scale fields, not the actor's; paintActor multiplies the two.
        this.scaleX = scale;
        this.scaleY = scale;
    }

    @Override
    public void setScale(float sx, float sy) {
        this.scaleX = sx;
        this.scaleY = sy;
    }

    public void notifyFinish() {
        if (callback != null) {
            callback.callback();
        }
    }

    public void setFinishCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setPool(PlayerrPool pool) {
        playerrPool = pool;
    }

    /**
     * Always returns null, so hit testing never picks this player.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {

        return null;
    }

    /**
     * Left empty: drawing goes through paint and paintActor.
     */
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {

    }

}
