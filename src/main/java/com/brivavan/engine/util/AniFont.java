/*
 * Draws text with a Playerr animation as the glyph sheet: a character's index in chrAniStr picks
 * the frame painted for it, and the character is lowercased before the lookup. The size of the
 * first module (realWidth, realHeight) sets the anchor offsets, and chrAniWidth and chrAniHeight
 * set the step between glyphs and between lines. drawMsg reveals text one glyph per call through
 * drawNum. The drawString overloads lay out a single line, and drawStringWithSplit adds wrapping,
 * tabs, newlines and inline #rrggbb colors.
 */
package com.brivavan.engine.util;

import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.j2me.lcdui.Graphics;

public class AniFont {
	/**
	 * The split modes are compared with == in drawStringWithSplit, so they are single values and
	 * are not combined as flags.
	 */
	public static int SPLIT_CHAR = 0 | 1;
	public static int SPLIT_WORD = 0 | 1 << 1;
	public static int SPLIT_NONE = 0;
	public Playerr ani;
	public char[] chrAniStr;
	public int chrAniWidth;
	public int chrAniHeight;
	public int realWidth, realHeight;
	public int drawNum;

	public float scale = 1;

	/**
	 * Reads module 0 of ani.ag, so the group needs at least one module; uppercase entries in
	 * chrStr never match, because every lookup uses a lowercased character.
	 */
	public AniFont(Playerr ani, char[] chrStr, int chrAniWidth, int chrAniHeight) {
		this.ani = ani;
		realWidth = ani.ag.modules[0].width;
		realHeight = ani.ag.modules[0].height;
		chrAniStr = chrStr;
		this.chrAniWidth = chrAniWidth;
		this.chrAniHeight = chrAniHeight;
	}

	/**
	 * The object can't be drawn with after this, as every draw method dereferences ani and
	 * chrAniStr.
	 */
	public void clear() {
		this.ani.clear();
		this.ani = null;
		this.chrAniStr = null;
	}

	public void drawChar(Graphics g, char chr, int x, int y, int anchor) {

		char lower = Character.toLowerCase(chr);

		// The point starts half a module right and down, so the net shift is plus half for LEFT,
		// none for HCENTER and minus half for RIGHT; with realWidth 16 and x 100 that gives 108,
		// 100 and 92.
		x += (realWidth >> 1);
		y += (realHeight >> 1);

		if ((anchor & Graphics.HCENTER) != 0) { // horizontal center
			x -= (realWidth >> 1);
		} else if ((anchor & Graphics.RIGHT) != 0) { // right
			x -= realWidth;
		}

		if ((anchor & Graphics.VCENTER) != 0) { // vertical center
			y -= (realHeight >> 1);
		} else if ((anchor & Graphics.BOTTOM) != 0 || (anchor & Graphics.BASELINE) != 0) { // bottom or baseline
			y -= realHeight;
		}

		// Only the first match is painted, and a character missing from chrAniStr draws nothing.
		for (int i = 0; i < chrAniStr.length; i++) {
			if (chrAniStr[i] == lower) {
				ani.getFrame(i).paintFrame(g, x, y, false);
				break;
			}
		}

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
		String[] st = Tool.cutString(chrAniWidth, s, maxW);

		// drawNum counts calls, so each call paints one more glyph than the call before.
		drawNum++;

		g.setColor2D(0xffffffff);
		int tx = x;

		int nH = chrAniHeight;
		int chrNum = 0;
		int xCount = 0;
		for (int j = 0; j < st.length; j++) {
			for (int i = 0; i < st[j].length(); i++) {

				// Glyphs are always drawn LEFT_TOP, so the anchor argument of drawMsg has no effect.
				drawChar(g, st[j].charAt(i), tx, y, Graphics.LEFT_TOP);
				tx += chrAniWidth;
				chrNum++;
				xCount++;

				// The return comes at the drawNum-th glyph even when that glyph is the last, so
				// the call that completes the text still returns false and only the next call
				// returns true.
				if (xCount == drawNum)
					return false;
			}
			tx = x;
			y += nH;
		}
		return true;
	}

	public void drawString(Graphics g, String str, float x, float y, int anchor) {
		char[] chars;

		chars = str.toCharArray();
		x += realWidth / 2;
		y += realHeight / 2;
		if ((anchor & Graphics.HCENTER) != 0) { // horizontal center
			// The product is halved in int arithmetic before the subtraction; with 5 glyphs,
			// chrAniWidth 10 and realWidth 12, x gains 6 and then loses 4*10/2+6 = 26, a net shift
			// of -20.
			x -= (chars.length - 1) * chrAniWidth / 2 + realWidth / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= (chars.length - 1) * chrAniWidth + realWidth;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= realHeight / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0 || (anchor & Graphics.BASELINE) != 0) {
			y -= realHeight;
		}
		float ex = 0;
		float ey = 0;
		for (int i = 0; i < chars.length; i++) {
			char chr = Character.toLowerCase(chars[i]);
			for (int j = 0; j < chrAniStr.length; j++) {
				// Only frame indexes below getFrameSum() - 1 are painted, and characters with no
				// drawable frame don't advance ex, so they take no space.
				if (chrAniStr[j] == chr && ani.getFrameSum() > (j + 1)) {
					ani.getFrame(j).paintFrame(g, x + ex, y + ey, false);
					ex += chrAniWidth;
					break;
				} else if (chr == ' ') {
					if (ex != 0)
						ex += chrAniWidth;
					break;
				}
			}
		}
	}

	public void drawString(Graphics g, String str, float x, float y,
			int anchor, float scale) {
		float chrAniW_ = chrAniWidth * scale;
		float chrAniH_ = chrAniHeight * scale;
		float realW_ = realWidth * scale;
		float realH_ = realHeight * scale;
		char[] chars = str.toCharArray();
		x += realW_ / 2;
		y += realH_ / 2;
		if ((anchor & Graphics.HCENTER) != 0) { // horizontal center
			x -= (chars.length - 1) * chrAniW_ / 2 + realW_ / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= (chars.length - 1) * chrAniW_ + realW_;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= realH_ / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0 || (anchor & Graphics.BASELINE) != 0) {
			y -= realH_;
		}
		for (int i = 0; i < chars.length; i++) {
			char chr = Character.toLowerCase(chars[i]);
			for (int j = 0; j < chrAniStr.length; j++) {
				if (chrAniStr[j] == chr && ani.getFrameSum() > (j + 1)) {
					// Unlike the unscaled overload, the position comes from the index i, so
					// unmatched characters still leave a blank slot.
					ani.getFrame(j).paintFrame(g, x + i * chrAniW_, y, 0,
							false, scale, scale);
					break;
				}
			}
		}
	}

	public void drawString(Graphics g, String str, float x, float y,
			int anchor, float scale, int color) {
		g.setColor((color >> 16 & 0xFF) / 255f, (color >> 8 & 0xFF) / 255f,
				(color >> 0 & 0xFF) / 255f, g.a);
		float chrAniW_ = chrAniWidth * scale;
		float chrAniH_ = chrAniHeight * scale;
		float realW_ = realWidth * scale;
		float realH_ = realHeight * scale;
		char[] chars = str.toCharArray();
		x += realW_ / 2;
		y += realH_ / 2;
		if ((anchor & Graphics.HCENTER) != 0) { // horizontal center
			x -= (chars.length - 1) * chrAniW_ / 2 + realW_ / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= (chars.length - 1) * chrAniW_ + realW_;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= realH_ / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0 || (anchor & Graphics.BASELINE) != 0) {
			y -= realH_;
		}
		for (int i = 0; i < chars.length; i++) {
			char chr = Character.toLowerCase(chars[i]);
			for (int j = 0; j < chrAniStr.length; j++) {
				if (chrAniStr[j] == chr && ani.getFrameSum() > (j + 1)) {
					ani.getFrame(j).paintFrame(g, x + i * chrAniW_, y, 0,
							false, scale, scale);
					break;
				}
			}
		}
		// Resets the color to white and keeps the alpha, so the color argument doesn't carry into
		// later draws.
		g.setColor(1, 1, 1, g.a);
	}

	/**
	 * @param g
	 * @param str
	 * @param x
	 * @param y
	 * @param anchor
	 * @param scale
	 * @param maxWidth
	 *            width after which a line is wrapped
	 * @param splitType
	 *            SPLIT_NONE, SPLIT_CHAR or SPLIT_WORD
	 * @param splitColor
	 *            whether "#rrggbb" sequences change the color
	 */
	public void drawStringWithSplit(Graphics g, String str, float x, float y,
			int anchor, float scale, float maxWidth, int splitType,
			boolean splitColor) {
		float chrAniW_ = chrAniWidth * scale;
		float chrAniH_ = chrAniHeight * scale;
		float realW_ = realWidth * scale;
		float realH_ = realHeight * scale;
		// chars.length counts color codes and line breaks too, so HCENTER and RIGHT measure the
		// whole text as one line.
		char[] chars = str.toLowerCase().toCharArray();
		x += realW_ / 2;
		y += realH_ / 2;
		if ((anchor & Graphics.HCENTER) != 0) { // horizontal center
			x -= (chars.length - 1) * chrAniW_ / 2 + realW_ / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= (chars.length - 1) * chrAniW_ + realW_;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= realH_ / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0 || (anchor & Graphics.BASELINE) != 0) {
			y -= realH_;
		}
		float ex = 0;
		float ey = 0;

		for (int i = 0; i < chars.length; i++) {
			char chr = chars[i];
			for (int j = 0; j < chrAniStr.length; j++) {
				// A '#' needs six hex digits after it: too few characters throw
				// ArrayIndexOutOfBoundsException and non-hex digits throw NumberFormatException; i
				// lands on the last digit, so the outer i++ resumes after the code.
				if (splitColor && chr == '#') {
					StringBuffer color = new StringBuffer();
					color.append(chars[i + 1]).append(chars[i + 2])
							.append(chars[i + 3]).append(chars[i + 4])
							.append(chars[i + 5]).append(chars[i + 6]);
					int c = Integer.parseInt(color.toString(), 16);
					i += 6;
					g.setColor((c >> 16 & 0xFF) / 255f,
							(c >> 8 & 0xFF) / 255f, (c >> 0 & 0xFF) / 255f,
							g.a);

					break;
				}
				if (splitType != SPLIT_NONE) {
					if (splitType == SPLIT_CHAR) {
						// Wrapping moves down one line and decrements i so the same character is
						// retried there; the check runs before matching, so spaces and unknown
						// characters can also wrap.
						if (ex + chrAniW_ > maxWidth) {
							ey += chrAniH_;
							ex = 0;
							i--;
							break;
						}
					} else if (splitType == SPLIT_WORD) {
						// Measures the rest of the word from here to the next whitespace, so a
						// word that does not fit moves to a new line whole. A rest longer than a
						// whole line is wrapped glyph by glyph, as SPLIT_CHAR does.
						if (!(chr == ' ' || chr == '\t' || chr == '\n'||chr=='\r')) {
							float len = chrAniW_;
							int endl = (int) (maxWidth / chrAniW_);
							for (int j2 = i + 1; j2 < chars.length; j2++) {
								if (chars[j2] == ' ' || chars[j2] == '\t'
										|| chars[j2] == '\n'||chars[j2]=='\r') {
									break;
								}
								len += chrAniW_;
							}
							if (len > maxWidth)
								len = chrAniW_;
							// With chrAniW_ 10, maxWidth 50 and ex 30, the word "abc" gives len
							// 30, and 60 > 50 moves it down a line; a 7-letter word gives 70, so
							// len drops to 10 and it wraps glyph by glyph.
							if (len + ex > maxWidth) {
								ey += chrAniH_;
								ex = 0;
								i--;
								break;
							}
						}

					}
				}

				if (chrAniStr[j] == chr && ani.getFrameSum() > (j + 1)) {
					ani.getFrame(j).paintFrame(g, x + ex, y + ey, 0, false,
							scale, scale);
					ex += chrAniW_;
					break;
				} else if (chr == '\n'||chr=='\r') {
					ex = 0;
					ey += chrAniH_;
					break;
				} else if (chr == '\t') {
					ex += chrAniW_ * 4;
					break;
				}else if (chr == ' ') {
					if (ex != 0) {
						ex += chrAniW_;
					}
					break;
				}
			}
		}
		g.setColor(1, 1, 1, g.a);
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
}
