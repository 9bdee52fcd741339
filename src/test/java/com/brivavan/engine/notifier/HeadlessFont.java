package com.brivavan.engine.notifier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.gdx.graphics.g2d.BitmapFont;
import com.brivavan.j2me.lcdui.Graphics;

import java.lang.reflect.Field;

/**
 * Gives Graphics' bitmap fonts libGDX's arial-15 metrics over a texture that never reaches GL, so
 * text can be measured and wrapped without natives. Call after HeadlessGdx.install().
 */
public class HeadlessFont {
	/** Made by bare(): its constructor, which would need GL, never runs. */
	static class NoGlTexture extends Texture {
		NoGlTexture() {
			super((TextureData) null);
		}

		public int getWidth() {
			return 256;
		}

		public int getHeight() {
			return 256;
		}
	}

	public static void install() throws Exception {
		TextureRegion region = new TextureRegion(bare(NoGlTexture.class));
		BitmapFont font = new BitmapFont(Gdx.files.classpath("com/badlogic/gdx/utils/arial-15.fnt"), region, false);
		Graphics.bitmapFont_normal = font;
		Graphics.bitmapFont_bold = font;
		Graphics.bitmapFont_italic = font;
		Graphics.bitmapFontExtra1 = font;
	}

	/**
	 * An instance made without running any constructor, for objects whose constructors build a
	 * whole game or need GL; the test sets the fields it uses.
	 */
	public static <T> T bare(Class<T> c) throws Exception {
		Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		return c.cast(((sun.misc.Unsafe) f.get(null)).allocateInstance(c));
	}
}
