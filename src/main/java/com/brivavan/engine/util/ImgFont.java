/*
 * Draws text from a bitmap sheet in which the glyph for chrs[i] sits in column i % xSum and row i
 * / xSum, each cell fontWidth by fontHeight. A glyph is drawn by clipping to its cell and drawing
 * the whole image shifted into place. A character missing from chrs, or any character when img is
 * null, is drawn in red with the Graphics font instead. The caller's clip is saved and restored
 * around each draw.
 */
package com.brivavan.engine.util;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.IOException;

public class ImgFont {
	public Image img;
	public char[] chrs;
	public int fontWidth, fontHeight;
	private int xSum;
	
	public int drawNum;

	public ImgFont(char[] chr, int w, int h, int xSum, Image i) {
		chrs = chr;
		fontWidth = w;
		fontHeight = h;
		this.xSum = xSum;
		img = i;
	}

	/**
	 * If loading fails, img stays null and every character uses the red fallback.
	 */
	public ImgFont(char[] chr, int w, int h, int xSum, String path) {
		chrs = chr;
		fontWidth = w;
		fontHeight = h;
		this.xSum = xSum;
		try {
			img = Image.createImage(path);
		} catch (IOException e) {
		}
	}

	/**
	 * Drawing after clear fails, since both draw methods loop over chrs.
	 */
	public void clear() {
		chrs = null;
		img = null;
	}

	/**
	 * anchorH and anchorV are matched as exact values, so combined flags match no case and the
	 * glyph is placed left/top; ch is not lowercased here.
	 */
	public void drawChar(Graphics g, char ch, int x, int y, int anchorH,
			int anchorV) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int baseOffsetY = 0;
		int newY = y;
		switch (anchorH) {
		case Graphics.HCENTER:
			x -= (fontWidth / 2);
			break;
		case Graphics.RIGHT:
			x -= (fontWidth);
			break;
		}
		switch (anchorV) {
		case Graphics.VCENTER:
			baseOffsetY = fontHeight >> 1;
			newY = y - baseOffsetY;
			break;
		case Graphics.BOTTOM:
		case Graphics.BASELINE:
			baseOffsetY = fontHeight;
			newY = y - baseOffsetY;
			break;
		}
		boolean got = false;
		// With xSum 10, fontWidth 8 and fontHeight 12, index 23 is column 3 and row 2, so the
		// sheet is drawn 24 pixels left of and 24 pixels above the cell.
		for (int i = 0; i < chrs.length; i++) {
			if (img != null && chrs[i] == ch) {
				got = true;
				g.setClip(x, newY, fontWidth, fontHeight);
				// The whole sheet is drawn shifted so the wanted cell lands at x,newY, and the
				// clip hides the rest.
				g.drawImage(img, x - (i % xSum) * fontWidth, y - (i / xSum)
						* fontHeight - baseOffsetY, Graphics.LEFT_TOP);
				break;
			}
		}
		if (!got) {
			g.setClip(x, newY, fontWidth, fontHeight);
			g.setColor2D(0xff0000);
			g.drawChar(ch, x, newY, Graphics.LEFT_TOP);
		}
		g.setClip(clipX, clipY, clipW, clipH);

	}

	/**
	 * @param g
	 *            graphics api
	 * @param s
	 *            string
	 * @param x
	 * @param y
	 * @param maxW
	 *            the max width the longest sentence can be
	 * @return Has the drawing of string done
	 */
	public boolean drawMsg(Graphics g, String s, int x, int y, int maxW,
			int anchor) {
		// anchor is unused; characters are drawn left/top aligned
		String[] st = Tool.cutString(fontWidth, s, maxW);

		// As in the animated font, each call shows one more glyph, and the call that draws the
		// last glyph still returns false.
		drawNum++;

		g.setColor2D(0xffffffff);
		int tx = x;

		int nH = fontHeight;
		int xCount = 0;
		for (int j = 0; j < st.length; j++) {
			for (int i = 0; i < st[j].length(); i++) {

				// LEFT and TOP match no case in drawChar, so glyphs are placed top-left.
				drawChar(g, st[j].charAt(i), tx, y, Graphics.LEFT, Graphics.TOP);
				tx += fontWidth;
				xCount++;

				if (xCount == drawNum)
					return false;
			}
			tx = x;
			y += nH;
		}
		return true;
	}

	public void drawString(Graphics g, String str, int x, int y, int anchor) {
		// Unlike drawChar, this lowercases the text first; HCENTER shifts left by half the full
		// width, so 4 glyphs of width 8 move x by 16.
		str = str.toLowerCase();
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		char[] chars = str.toCharArray();
		int baseOffsetY = 0;
		int newY = y;
		if ((anchor & Graphics.HCENTER) != 0) { // horizontal center
			x -= (chars.length) * fontWidth / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= (chars.length) * fontWidth;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			baseOffsetY = fontHeight >> 1;
			newY = y - baseOffsetY;
		} else if ((anchor & Graphics.BOTTOM) != 0 || (anchor & Graphics.BASELINE) != 0) {
			baseOffsetY = fontHeight;
			newY = y - baseOffsetY;
		}

		for (int i = 0; i < chars.length; i++) {
			char chr = chars[i];
			boolean got = false;
			for (int j = 0; j < chrs.length; j++) {
				if (img != null && chrs[j] == chr) {
					got = true;
					g.setClip(x + i * fontWidth, newY, fontWidth, fontHeight);
					g.drawImage(img, x + i * fontWidth - (j % xSum)
							* fontWidth, y - (j / xSum) * fontHeight
							- baseOffsetY, Graphics.LEFT_TOP);
					break;
				}
			}
			if (!got) {
				g.setClip(x + i * fontWidth, newY, fontWidth, fontHeight);
				g.setColor2D(0xff0000);
				g.drawChar(chr, x + i * fontWidth, newY, Graphics.LEFT_TOP);
			}
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}
}
