package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A rectangle cut from one image of the group. Frames draw modules; region stays null when the
 * file names no images.
 */
public class Module {
	public int id;
	public int imgIndex;
	public int x, y, width, height;
	public Sprite region;

	/**
	 * Reads the image index (byte), then x, y, width and height (shorts) in pixels of that image.
	 */
	public void read(int id, DataInputStream dis, ActionGroup actionGroup) throws IOException {
		this.id = id;
		imgIndex = dis.readByte();
		x = dis.readShort();
		y = dis.readShort();
		width = dis.readShort();
		height = dis.readShort();
	}

	public void setTextureRegion(Sprite region) {
		this.region = region;
	}
}
