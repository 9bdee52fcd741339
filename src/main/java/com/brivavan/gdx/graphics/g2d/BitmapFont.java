package com.brivavan.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * libGDX's bitmap font, remembering its unscaled cap height and drawing with extra space between
 * characters.
 */
public class BitmapFont extends com.badlogic.gdx.graphics.g2d.BitmapFont {
	private final float initCapHeight;

	public BitmapFont(FileHandle fontFile, TextureRegion region, boolean flip) {
		super(fontFile, region, flip);
		initCapHeight = getCapHeight();
	}

	/**
	 * Cap height at scale 1.
	 */
	public float getInitCapHeight() {
		return initCapHeight;
	}

	/**
	 * Draws str with its top at y, leaving spacing pixels after each character.
	 */
	public void draw(SpriteBatch batch, CharSequence str, float x, float y, float spacing) {
		if (spacing == 0) {
			draw(batch, str, x, y);
			return;
		}
		for (int i = 0; i < str.length(); i++) {
			draw(batch, str, x, y, i, i + 1);
			x += getBounds(str, i, i + 1).width + spacing;
		}
	}
}
