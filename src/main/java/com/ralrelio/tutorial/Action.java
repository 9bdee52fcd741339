/*
 * Stores tutorial steps as rows of nine floats: a step type, then two rectangles given as x, y,
 * width, height. Each addAction overload fills the next row from raw numbers or CollisionArea
 * bounds and increments ActionLength, which readers use as the count of valid rows.
 */
package com.ralrelio.tutorial;

import com.brivavan.engine.animation.normal.CollisionArea;

public class Action {
    public float[][] actionData;
    public int ActionLength = 0;

    public Action() {
        // Holds room for 32 steps; a 33rd addAction throws ArrayIndexOutOfBoundsException because
        // nothing grows the array.
        this.actionData = new float[32][9];
    }

    public void clear() {
        ActionLength = 0;
        actionData = new float[32][9];
    }

    public void addAction(byte type, float x, float y, float w, float h, float x2, float y2, float w2, float h2) {
        // The byte type is widened to float to share the row, and Tutorial compares it back
        // against its byte constants.
        this.actionData[ActionLength] = new float[]{type, x, y, w, h, x2, y2, w2, h2};
        ActionLength++;
        System.out.println("add a tut");
    }

    public void addAction(byte type, float x, float y, float w, float h, CollisionArea c) {
        this.actionData[ActionLength] = new float[]{type, x, y, w, h, c.x, c.y, c.width, c.height};
        ActionLength++;
        System.out.println("add a tut");
    }

    public void addAction(byte type, CollisionArea c, float x, float y, float w, float h) {
        this.actionData[ActionLength] = new float[]{type, c.x, c.y, c.width, c.height, x, y, w, h};
        ActionLength++;
        System.out.println("add a tut");
    }

    public void addAction(byte type, CollisionArea c, CollisionArea c2) {
        this.actionData[ActionLength] = new float[]{type, c.x, c.y, c.width, c.height, c2.x, c2.y, c2.width, c2.height};
        ActionLength++;
        System.out.println("add a tut");
    }
}
