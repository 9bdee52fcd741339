/*
 * Runs a step-by-step touch tutorial over the rows of an Action list, with CurTutoId as the
 * current row. Start picks a row and calePointPos precomputes where the hint pointer is drawn;
 * Paint then animates that pointer each frame. The pointer handlers return true to let input
 * through only when it matches the current step's rectangles or the skip area. Callers advance
 * with nextActionId or finishActionId, and passing the last row calls finishAction, which resets
 * CurTutoId to -1. Everything is active only while the flag is set and the map manager's level is
 * 0.
 */
package com.ralrelio.tutorial;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.brivavan.android.StageApplicationAdapter;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.CollisionArea;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.EpicDefenseMap;
import com.ralrelio.epicdefense.EpicDefenseMapManager;

public class Tutorial {
    /**
     * These step types sit in column 0 of each Action row and decide which rectangle each pointer
     * handler tests.
     */
    public static final byte PointerDragged = 3;
    public static final byte PointerPressed = 1;
    public static final byte PointerReleased = 2;
    public Action action;
    /**
     * 0 means no drag is under way, 1 means the press hit a drag step's start rectangle, and 2
     * means a drag event arrived during a drag step. A release on a drag step passes only at 2.
     */
    private byte PointerDraggedFlag;
    private CollisionArea skipArea;
    private Playerr tutorial;
    private int pathStep = 0;
    private int blinkStep = 0;
    /**
     * Holds thirty precomputed hint positions for drag steps, with one used per Paint call through
     * pathStep.
     */
    private float[][] pos = new float[30][2];
    /**
     * Holds the single hint position for press and release steps.
     */
    private float[] pos2 = new float[2];
    private byte state = -1;
    private boolean isTutorial = false;
    public int CurTutoId = -1;

    /**
     * A drag step fills pos with 5 copies of the start center, 20 evenly spaced points, then 5
     * copies of the end center. With start center (0,0) and end center (100,40), each step is
     * (5,2), so pos[15] is (50,20) and pos[24] is (95,38) before pos[25] jumps to (100,40). Press
     * steps aim at the first rectangle's center and release steps at the second's.
     */
    private void calePointPos() {
        if (this.action.actionData[this.CurTutoId][0] == PointerDragged) {
            CollisionArea start = new CollisionArea();
            start.setBounds(this.action.actionData[this.CurTutoId][1], this.action.actionData[this.CurTutoId][2], this.action.actionData[this.CurTutoId][3], this.action.actionData[this.CurTutoId][4]);
            CollisionArea end = new CollisionArea();
            end.setBounds(this.action.actionData[this.CurTutoId][5], this.action.actionData[this.CurTutoId][6], this.action.actionData[this.CurTutoId][7], this.action.actionData[this.CurTutoId][8]);
            float dx = end.centerX() - start.centerX();
            float dy = end.centerY() - start.centerY();
            int i = 0;
            while (i < 5) {
                this.pos[i][0] = start.centerX();
                this.pos[i][1] = start.centerY();
                i++;
            }
            for (int i2 = 5; i2 < 25; i2++) {
                this.pos[i2][0] = start.centerX() + ((dx / 20.0f) * (i2 - 5));
                this.pos[i2][1] = start.centerY() + ((dy / 20.0f) * (i2 - 5));
            }
            for (int i3 = 25; i3 < 30; i3++) {
                this.pos[i3][0] = end.centerX();
                this.pos[i3][1] = end.centerY();
            }
        } else if (this.action.actionData[this.CurTutoId][0] == PointerPressed) {
            CollisionArea target = new CollisionArea();
            target.setBounds(this.action.actionData[this.CurTutoId][1], this.action.actionData[this.CurTutoId][2], this.action.actionData[this.CurTutoId][3], this.action.actionData[this.CurTutoId][4]);
            this.pos2[0] = target.centerX();
            this.pos2[1] = target.centerY();
        } else if (this.action.actionData[this.CurTutoId][0] == PointerReleased) {
            CollisionArea target = new CollisionArea();
            target.setBounds(this.action.actionData[this.CurTutoId][5], this.action.actionData[this.CurTutoId][6], this.action.actionData[this.CurTutoId][7], this.action.actionData[this.CurTutoId][8]);
            this.pos2[0] = target.centerX();
            this.pos2[1] = target.centerY();
        }
        // Restarts the drag animation from its first position for the new step.
        this.pathStep = 0;
    }

    public Tutorial() {
        this.tutorial = new Playerr(Sys.spriteRoot + "UI_Tut", true, true);
        this.tutorial.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.action = new Action();
    }

    public void Paint(Graphics g) {
        if (isTutorial()) {
            // Frame CurTutoId + 56 is the per-step overlay, so step ids map one-to-one onto sprite
            // frames.
            this.tutorial.getFrame(this.CurTutoId + 56).paint(g);
            this.tutorial.getFrame(this.CurTutoId + 56).paint(g);
            this.tutorial.getFrame(this.CurTutoId + 56).paint(g);
            if (this.action.actionData[this.CurTutoId][0] == PointerDragged) {
                // Advances one path position per frame and wraps after index 29, which loops the
                // 30-frame drag hint.
                this.tutorial.getFrame(55).paintFrame(g, this.pos[this.pathStep][0], this.pos[this.pathStep][1]);
                if (this.pathStep < 29) {
                    this.pathStep++;
                } else {
                    this.pathStep = 0;
                }
            } else {
                // blinkStep cycles from 0 to 11, so the pointer shows for 5 of every 12 frames.
                if (this.blinkStep < 5) {
                    this.tutorial.getFrame(55).paintFrame(g, this.pos2[0], this.pos2[1]);
                }
                if (this.blinkStep <= 10) {
                    this.blinkStep++;
                } else {
                    this.blinkStep = 0;
                }
            }
        }
    }

    public void setTutorial(boolean t) {
        this.isTutorial = t;
    }

    public void Start(int id) {
        this.isTutorial = true;
        // An out-of-range id ends the tutorial at once, so the true set on the line above is
        // cleared again.
        if (id < 0 || id > this.action.ActionLength - 1) {
            finishAction();
            System.err.println("教程编号错误  不能开始");
        } else {
            this.CurTutoId = id;
            calePointPos();
        }
    }

    public boolean isTutorial() {
        if (!this.isTutorial || EpicDefenseMapManager.instance.level != 0) {
            return false;
        }
        return true;
    }

    public void finishAction() {
        this.isTutorial = false;
        this.PointerDraggedFlag = 0;
        this.CurTutoId = -1;
        System.out.println("结束教程");
    }

    /**
     * Only compares id with the last index; any other id advances CurTutoId by one from its
     * current value.
     */
    public void finishActionId(int id) {
        if (id == this.action.ActionLength - 1) {
            finishAction();
            return;
        }
        this.CurTutoId++;
        calePointPos();
    }

    public void nextActionId() {
        if (this.CurTutoId == this.action.ActionLength - 1) {
            finishAction();
            return;
        }
        this.CurTutoId++;
        calePointPos();
    }

    public int getCurActionId() {
        return this.CurTutoId;
    }

    /**
     * Returns true to let the press through. Outside tutorial mode every press passes; otherwise
     * only presses in the skip area or in the step's first rectangle pass, and on a drag step such
     * a press also sets the drag flag to 1.
     */
    public boolean pointerPressed(float x, float y, int pid, boolean fixed) {
        if (!isTutorial()) {
            return true;
        }
        this.PointerDraggedFlag = 0;
        if (!fixed) {
            // Converts screen coordinates to HUD space unless the caller marks them as fixed,
            // before testing them against the step rectangles.
            Vector2 p = StageApplicationAdapter.instance.convertPt2HUD(x, y);
            x = p.x;
            y = p.y;
        }
        if (this.skipArea != null && this.skipArea.contains(x, y)) {
            return true;
        }
        if (Tool.inside(x, y, this.action.actionData[this.CurTutoId][1], this.action.actionData[this.CurTutoId][2], this.action.actionData[this.CurTutoId][3], this.action.actionData[this.CurTutoId][4])) {
            if (this.action.actionData[this.CurTutoId][0] == PointerPressed) {
                return true;
            }
            if (this.action.actionData[this.CurTutoId][0] == PointerDragged) {
                this.PointerDraggedFlag = 1;
                return true;
            } else if (this.action.actionData[this.CurTutoId][0] == PointerReleased) {
                return true;
            }
        }
        this.PointerDraggedFlag = 0;
        return false;
    }

    /**
     * A release passes when it lands in the step's second rectangle on a release step, or on a
     * drag step whose flag reached 2. A release outside that rectangle clears the tower and stone
     * selection, shows the controls and resets the map's light line before it is refused.
     */
    public boolean pointerReleased(float x, float y, int pid, boolean fixed) {
        if (!isTutorial()) {
            return true;
        }
        if (!fixed) {
            Vector2 p = StageApplicationAdapter.instance.convertPt2HUD(x, y);
            x = p.x;
            y = p.y;
        }
        if (this.skipArea != null && this.skipArea.contains(x, y)) {
            return true;
        }
        if (Tool.inside(x, y, this.action.actionData[this.CurTutoId][5], this.action.actionData[this.CurTutoId][6], this.action.actionData[this.CurTutoId][7], this.action.actionData[this.CurTutoId][8])) {
            if (this.action.actionData[this.CurTutoId][0] == PointerReleased) {
                return true;
            }
            if (this.action.actionData[this.CurTutoId][0] == PointerDragged && this.PointerDraggedFlag == 2) {
                return true;
            }
        } else {
            EpicDefenseMapManager.instance.selectedTowerIndex = -1;
            EpicDefenseMapManager.instance.selectedStoneIndex = -1;
            EpicDefenseMapManager.instance.showControls = true;
            ((EpicDefenseMap) EpicDefenseMapManager.instance.map).setLightLine(-1, -1, 0);
        }
        return false;
    }

    public boolean pointerDragged(float x, float y, int pid, boolean fixed) {
        if (!isTutorial()) {
            return true;
        }
        if (!fixed) {
            Vector2 p = StageApplicationAdapter.instance.convertPt2HUD(x, y);
            float x2 = p.x;
            float y2 = p.y;
        }
        // Any drag event on a drag step sets the flag to 2, without checking that the press first
        // set it to 1.
        if (this.action.actionData[this.CurTutoId][0] == PointerDragged) {
            this.PointerDraggedFlag = 2;
            return true;
        }
        this.PointerDraggedFlag = 0;
        return false;
    }

    public void setSkipCollision(CollisionArea c) {
        this.skipArea = c;
    }
}
