package com.brivavan.engine.util;

import com.badlogic.gdx.files.FileHandle;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.j2me.lcdui.Font;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

/**
 * Shared helpers: hit tests, text wrapping, file and image loading, random numbers and distances.
 */
public class Tool {
	public static Random random = new Random();

	/**
	 * True when the two rectangles overlap; rectangles that only touch do not.
	 */
	public static boolean intersects(float x1, float y1, int w1, int h1, float x2, float y2, int w2, int h2) {
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**
	 * True when (px, py) lies in the rectangle, its left and top edges included.
	 */
	public static boolean inside(float px, float py, float x, float y, float w, float h) {
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	/**
	 * Wraps text into lines no wider than width in the given font. A '\n' always starts a new
	 * line.
	 */
	public static String[] cutString(Font font, String str, int width) {
		Vector<String> lines = new Vector<String>();
		StringBuilder line = new StringBuilder();
		float w = 0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '\n') {
				lines.add(line.toString());
				line.setLength(0);
				w = 0;
				continue;
			}
			float cw = font.charWidth(c);
			if (w + cw > width && line.length() > 0) {
				lines.add(line.toString());
				line.setLength(0);
				w = 0;
			}
			line.append(c);
			w += cw;
		}
		lines.add(line.toString());
		return lines.toArray(new String[lines.size()]);
	}

	/**
	 * Wraps text into lines of at most width / charWidth characters, for fixed-width fonts.
	 */
	public static String[] cutString(int charWidth, String str, int width) {
		int perLine = Math.max(1, width / Math.max(1, charWidth));
		Vector<String> lines = new Vector<String>();
		int start = 0;
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == '\n') {
				lines.add(str.substring(start, i));
				start = i + 1;
			} else if (i - start + 1 > perLine) {
				lines.add(str.substring(start, i));
				start = i;
			}
		}
		lines.add(str.substring(start));
		return lines.toArray(new String[lines.size()]);
	}

	/**
	 * Wraps text at the separator, so words stay whole; a word wider than width is cut by
	 * characters.
	 */
	public static String[] cutToken(Font font, String str, int width, String separator) {
		Vector<String> lines = new Vector<String>();
		String line = "";
		String[] words = str.split(java.util.regex.Pattern.quote(separator), -1);
		for (int i = 0; i < words.length; i++) {
			String candidate = line.length() == 0 ? words[i] : line + separator + words[i];
			if (font.stringWidth(candidate) <= width) {
				line = candidate;
				continue;
			}
			if (line.length() > 0) {
				lines.add(line);
			}
			String[] parts = cutString(font, words[i], width);
			for (int j = 0; j < parts.length - 1; j++) {
				lines.add(parts[j]);
			}
			line = parts[parts.length - 1];
		}
		lines.add(line);
		return lines.toArray(new String[lines.size()]);
	}

	/**
	 * Opens a game file through CatFileReader; null when it does not exist.
	 */
	public static DataInputStream getDataInputStream(String path) {
		FileHandle handle = CatFileReader.read(path);
		if (handle == null) {
			return null;
		}
		return new DataInputStream(handle.read());
	}

	public static DataInputStream getDataInputStream(byte[] buf) {
		return new DataInputStream(new java.io.ByteArrayInputStream(buf));
	}

	/**
	 * Loads an image; null, with the error logged, when it cannot be read.
	 */
	public static Image getImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			CatLog.printError(e);
			return null;
		}
	}

	/**
	 * A non-negative random int.
	 */
	public static int getRandom() {
		return random.nextInt() >>> 1;
	}

	/**
	 * A random int in 0..n-1; 0 when n is not positive.
	 */
	public static int getRandom(int n) {
		return n <= 0 ? 0 : random.nextInt(n);
	}

	/**
	 * A random int from min up to but not including max; min when the range is empty.
	 */
	public static int getRandomIn(int min, int max) {
		return min + getRandom(max - min);
	}

	public static boolean getRandomBoolean() {
		return random.nextBoolean();
	}

	/**
	 * A random float in 0..1.
	 */
	public static float getRandomFloat() {
		return random.nextFloat();
	}

	/**
	 * True with a chance of p in total.
	 */
	public static boolean getProb(int p, int total) {
		return getRandom(total) < p;
	}

	/**
	 * True with a chance of percent in 100.
	 */
	public static boolean getProb(int percent) {
		return getProb(percent, 100);
	}

	/**
	 * Integer square root, rounded down; 0 for negative values.
	 */
	public static int sqrt(int v) {
		if (v <= 0) {
			return 0;
		}
		int r = (int) Math.sqrt(v);
		while (r * r > v) {
			r--;
		}
		while ((r + 1) * (r + 1) <= v) {
			r++;
		}
		return r;
	}

	/**
	 * Distance between two points, rounded down to whole pixels.
	 */
	public static int getDistance(float x1, float y1, float x2, float y2) {
		return (int) getDistanceF(x1, y1, x2, y2);
	}

	public static float getDistanceF(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
