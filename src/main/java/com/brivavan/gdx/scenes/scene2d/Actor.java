package com.brivavan.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * A positioned, rotated, scaled and tinted node of a stage. Subclasses read the fields directly
 * when they draw. Rotation is in degrees; position, rotation and scale act about (x, y).
 */
public class Actor {
	protected float x, y;
	protected float width, height;
	protected float rotation;
	protected float scaleX = 1, scaleY = 1;
	protected final Color color = new Color(1, 1, 1, 1);

	/**
	 * Called once per tick with the tick's length. A plain actor has nothing to advance.
	 */
	public void act(float delta) {
	}

	/**
	 * Draws nothing; subclasses draw themselves.
	 */
	public void draw(SpriteBatch batch, float parentAlpha) {
	}

	/**
	 * Returns this actor when (x, y), in its own coordinates, lies inside its width and height,
	 * else null. The touchable flag is taken for true.
	 */
	public Actor hit(float x, float y, boolean touchable) {
		return x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}

	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}
}
