package com.brivavan.j2me.lcdui;

import com.brivavan.gdx.graphics.g2d.BitmapFont;

/**
 * J2ME-style font over Graphics' bitmap fonts. A font is only a style, a size and an offset until
 * it is measured or drawn: then it binds to the loaded bitmap font of its style and applies its
 * size's scale, so fonts can be made and tuned before any GL exists.
 */
public class Font {
	public static final int STYLE_PLAIN = 0;
	public static final int STYLE_BOLD = 1;
	public static final int STYLE_ITALIC = 2;

	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_LARGE = 16;
	/**
	 * Sized by cap height in pixels: getTrueTypeSize.
	 */
	public static final int SIZE_FREE = 32;

	private static Font defaultFont;

	private final int style;
	private final int size;
	private final int trueTypeSize;
	private float baseScale = 1;
	private int offX, offY;

	/**
	 * The bitmap font of this style, valid after any measuring call.
	 */
	public BitmapFont bitmapFont;
	/**
	 * Extra pixels after each drawn character.
	 */
	public float splitWidth;

	public Font(int style, int size) {
		this(style, size, 0);
	}

	public Font(int style, int size, int trueTypeSize) {
		this.style = style;
		this.size = size;
		this.trueTypeSize = trueTypeSize;
	}

	public static Font getDefaultFont() {
		if (defaultFont == null) {
			defaultFont = new Font(STYLE_PLAIN, SIZE_MEDIUM);
		}
		return defaultFont;
	}

	public int getSize() {
		return size;
	}

	/**
	 * The cap height in pixels of a SIZE_FREE font, with the base scale applied.
	 */
	public int getTrueTypeSize() {
		return (int) (trueTypeSize * baseScale);
	}

	public void setBaseScale(float baseScale) {
		this.baseScale = baseScale;
	}

	public void setOffset(int offX, int offY) {
		this.offX = offX;
		this.offY = offY;
	}

	public int getOffX() {
		bind();
		return offX;
	}

	public int getOffY() {
		bind();
		return offY;
	}

	/**
	 * Takes the bitmap font of this style and gives the loaded fonts this font's scale.
	 */
	private void bind() {
		if (style == STYLE_BOLD) {
			bitmapFont = Graphics.bitmapFont_bold;
		} else if (style == STYLE_ITALIC) {
			bitmapFont = Graphics.bitmapFont_italic;
		} else {
			bitmapFont = Graphics.bitmapFont_normal;
		}
		if (bitmapFont != null) {
			Graphics.initFont(this);
		}
	}

	public float stringWidth(String str) {
		return substringWidth(str, 0, str.length());
	}

	public float substringWidth(String str, int offset, int len) {
		bind();
		if (len <= 0) {
			return 0;
		}
		return bitmapFont.getBounds(str, offset, offset + len).width + splitWidth * (len - 1);
	}

	public float charWidth(char c) {
		bind();
		return bitmapFont.getBounds(String.valueOf(c)).width + splitWidth;
	}

	/**
	 * The height of a line: the cap height at this font's scale.
	 */
	public float getHeight() {
		bind();
		return bitmapFont.getCapHeight();
	}
}
