/*
 * Sprite that can carry an object and an integer beside it. CatWorld reads the object as the
 * shape's scale data. When drawn into the project's Graphics batch, it is shifted by that batch's
 * current translation only for the draw call.
 */
package com.brivavan.physics;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PhyTextureRegion extends Sprite {

	private Object userData;
	private int userData1;

	public PhyTextureRegion(TextureRegion region) {
		super(region);
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (batch instanceof com.brivavan.j2me.lcdui.Graphics) {
			com.brivavan.j2me.lcdui.Graphics g = (com.brivavan.j2me.lcdui.Graphics) batch;
			// Shifting and then undoing it leaves the sprite's own stored position unchanged
			// between frames.
			this.translate(g.transx, g.transy);
			super.draw(g);
			this.translate(-g.transx, -g.transy);
		} else {
			// Other batches draw the sprite without any translation.
			super.draw(batch);
		}
	}

	public Object getUserData() {
		return userData;
	}

	public int getUserData1() {
		return userData1;
	}

	public void setUserData(Object object) {
		this.userData = object;
	}

	public void setUserData1(int value) {
		this.userData1 = value;
	}

}
