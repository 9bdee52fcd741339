package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.graphics.GL10;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One picture of an animation: modules placed around the frame origin (y down), plus the
 * collision areas of that picture.
 */
public class Frame {
	public int id;
	public Module[] modules;
	/** top-left of each placed module, relative to the frame origin */
	public short[] offsetX;
	public short[] offsetY;
	public CollisionArea[] collides;
	/** bounds of all placed modules, relative to the frame origin */
	public Rectangle rect;

	/**
	 * Reads the placement count (short) and per placement module index, x and y (shorts), then
	 * the area count (short) and per area type (byte), x, y, width and height (shorts). Module
	 * indexes point into actionGroup.modules, so the modules must be read first.
	 */
	public void read(int id, DataInputStream dis, ActionGroup actionGroup) throws IOException {
		this.id = id;
		short num = dis.readShort();
		modules = new Module[num];
		offsetX = new short[num];
		offsetY = new short[num];
		float left = 0, top = 0, right = 0, bottom = 0;
		for (int i = 0; i < num; i++) {
			modules[i] = actionGroup.modules[dis.readShort()];
			offsetX[i] = dis.readShort();
			offsetY[i] = dis.readShort();
			if (i == 0 || offsetX[i] < left)
				left = offsetX[i];
			if (i == 0 || offsetY[i] < top)
				top = offsetY[i];
			if (i == 0 || offsetX[i] + modules[i].width > right)
				right = offsetX[i] + modules[i].width;
			if (i == 0 || offsetY[i] + modules[i].height > bottom)
				bottom = offsetY[i] + modules[i].height;
		}
		rect = new Rectangle(left, top, right - left, bottom - top);

		short areaNum = dis.readShort();
		collides = new CollisionArea[areaNum];
		for (int i = 0; i < areaNum; i++) {
			CollisionArea c = new CollisionArea();
			c.type = dis.readByte();
			c.x = dis.readShort();
			c.y = dis.readShort();
			c.width = dis.readShort();
			c.height = dis.readShort();
			collides[i] = c;
		}
	}

	public Rectangle getRectangle() {
		return rect;
	}

	public CollisionArea getCollisionArea(int index) {
		return collides[index];
	}

	/**
	 * Areas from index start to index end, both included.
	 */
	public CollisionArea[] getCollisionAreas(int start, int end) {
		CollisionArea[] cs = new CollisionArea[end - start + 1];
		System.arraycopy(collides, start, cs, 0, cs.length);
		return cs;
	}

	/**
	 * Draws with the frame origin at the screen's top-left corner.
	 */
	public void paint(Graphics g) {
		paintFrame(g);
	}

	public void paint(Graphics g, float x, float y, boolean light) {
		paintFrame(g, x, y, light);
	}

	public void paintFrame(Graphics g) {
		paintFrame(g, 0, 0);
	}

	public void paintFrame(Graphics g, float x, float y) {
		paintFrame(g, x, y, 0, false, 1, 1);
	}

	/**
	 * With light the frame is drawn additively, then standard alpha blending is put back.
	 */
	public void paintFrame(Graphics g, float x, float y, boolean light) {
		if (light)
			g.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		paintFrame(g, x, y);
		if (light)
			g.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	/**
	 * Draws with the frame origin at (x, y). Scale always works about the origin. With
	 * centerRotate the whole frame turns about the origin; otherwise each module turns about its
	 * own centre.
	 */
	public void paintFrame(Graphics g, float x, float y, float angle, boolean centerRotate,
			float scaleX, float scaleY) {
		for (int i = 0; i < modules.length; i++) {
			Module m = modules[i];
			float w = m.width;
			float h = m.height;
			if (centerRotate) {
				// Graphics takes the origin from the module's bottom-left, y up.
				g.draw(m.region, x + offsetX[i], y + offsetY[i], -offsetX[i], offsetY[i] + h, w, h,
						scaleX, scaleY, angle);
			} else {
				g.draw(m.region, x + (offsetX[i] + w / 2) * scaleX - w / 2, y + (offsetY[i] + h / 2)
						* scaleY - h / 2, w / 2, h / 2, w, h, scaleX, scaleY, angle);
			}
		}
	}
}
