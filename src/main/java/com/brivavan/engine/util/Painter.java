/*
 * Static drawing helpers over Graphics. They draw outlined characters and strings as eight
 * one-pixel offset copies under a copy at the center, and draw part of an image through a
 * temporary clip. The drawRegion and drawString overloads pass through to Graphics.
 */
package com.brivavan.engine.util;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

public final class Painter {
	/**
	 * The Graphics color is left at color2 on return.
	 */
	public static void drawChar(Graphics g, char chr, int x, int y,
			int anchor, int color1, int color2) {
		g.setColor2D(color1);
		g.drawChar(chr, x - 1, y - 1, anchor);
		g.drawChar(chr, x, y - 1, anchor);
		g.drawChar(chr, x + 1, y - 1, anchor);
		g.drawChar(chr, x - 1, y, anchor);
		g.drawChar(chr, x + 1, y, anchor);
		g.drawChar(chr, x - 1, y + 1, anchor);
		g.drawChar(chr, x, y + 1, anchor);
		g.drawChar(chr, x + 1, y + 1, anchor);
		g.setColor2D(color2);
		g.drawChar(chr, x, y, anchor);
	}

	/**
	 * Shows the renderW by renderH area of img that starts at orix,oriy, placed at screen point
	 * imgX,imgY, and then restores the caller's clip.
	 */
	public static void drawPartImg(Graphics g, Image img, int imgX, int imgY,
			int orix, int oriy, int renderW, int renderH) {
		int x = g.getClipX();
		int y = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		g.setClip(imgX, imgY, renderW, renderH);

		g.drawImage(img, imgX - orix, imgY - oriy, 0);
		g.setClip(x, y, cw, ch);

	}

	/**
	 * The image is placed at subX,subY with the given anchor, apart from the clip rectangle, so
	 * subX and subY are screen coordinates and not offsets into the image.
	 */
	public static void drawPartImg(Graphics g, Image img, int imgX, int imgY,
			int subX, int subY, int renderW, int renderH, int anchor) {
		int x = g.getClipX();
		int y = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		g.setClip(imgX, imgY, renderW, renderH);

		g.drawImage(img, subX, subY, anchor);

		g.setClip(x, y, cw, ch);

	}

	// the second argument is ignored; the last one is the transform
	public static void drawRegion(Graphics g, int unused, Image img,
			int scrX, int scrY, int imgX, int imgY, int renderW, int renderH,
			int trans) {
		g.drawRegion(img, imgX, imgY, renderW, renderH, trans, scrX, scrY,
				Graphics.LEFT_TOP);
	}

	public static void drawRegion(Graphics g, Image img, float scrX,
			float scrY, float imgX, float imgY, int renderW, int renderH,
			int trans) {
		// The value named trans is passed as the transform argument. The destination anchor is
		// always LEFT_TOP.
		g.drawRegion(img, imgX, imgY, renderW, renderH, trans, scrX, scrY,
				Graphics.LEFT_TOP);
	}
	
	/**
	 * Parameters follow the order of Graphics.drawRegion and are passed through unchanged.
	 */
	public static void drawRegion(Graphics g, Image src, int x_src,
			int y_src, int width, int height, int trans, int x_dest,
			int y_dest, int anchor) {
		g.drawRegion(src, x_src, y_src, width, height, trans, x_dest, y_dest,
				anchor);
	}

	public static void drawString(Graphics g, String msg, float orix,
			float oriy, int anchor) {
		g.drawString(msg, orix, oriy, anchor);
	}

	/**
	 * The color stays set after the call.
	 */
	public static void drawString(Graphics g, String msg, float orix,
			float oriy, int anchor, int solidColor) {
		g.setColor2D(solidColor);
		g.drawString(msg, orix, oriy, anchor);
	}

	/**
	 * The eight solidColor copies at one-pixel offsets form an outline, and the txtColor copy
	 * drawn last sits on top of it.
	 */
	public static void drawString(Graphics g, String msg, float ix,
			float iy, int anchor, int solidColor, int txtColor) {
		g.setColor2D(solidColor);
		g.drawString(msg, ix - 1, iy - 1, anchor);
		g.drawString(msg, ix, iy - 1, anchor);
		g.drawString(msg, ix + 1, iy - 1, anchor);
		g.drawString(msg, ix - 1, iy, anchor);
		g.drawString(msg, ix + 1, iy, anchor);
		g.drawString(msg, ix - 1, iy + 1, anchor);
		g.drawString(msg, ix, iy + 1, anchor);
		g.drawString(msg, ix + 1, iy + 1, anchor);
		g.setColor2D(txtColor);
		g.drawString(msg, ix, iy, anchor);

	}
	
	/**
	 * Both colors are 0xRRGGBB with the top byte ignored; the outline and the text both use alpha
	 * a, and the text color stays set afterwards.
	 */
	public static void drawString(Graphics g, String msg, float ix,
			float iy, int anchor, int solidColor, int txtColor,float a) {
		g.setColor((solidColor >> 16 & 0xFF) / 255f, (solidColor >> 8 & 0xFF) / 255f,
				(solidColor >> 0 & 0xFF) / 255f, a);
		g.drawString(msg, ix - 1, iy - 1, anchor);
		g.drawString(msg, ix, iy - 1, anchor);
		g.drawString(msg, ix + 1, iy - 1, anchor);
		g.drawString(msg, ix - 1, iy, anchor);
		g.drawString(msg, ix + 1, iy, anchor);
		g.drawString(msg, ix - 1, iy + 1, anchor);
		g.drawString(msg, ix, iy + 1, anchor);
		g.drawString(msg, ix + 1, iy + 1, anchor);
		g.setColor((txtColor >> 16 & 0xFF) / 255f, (txtColor >> 8 & 0xFF) / 255f,
				(txtColor >> 0 & 0xFF) / 255f, a);
		g.drawString(msg, ix, iy, anchor);

	}
}
