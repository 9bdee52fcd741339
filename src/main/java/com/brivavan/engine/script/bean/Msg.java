package com.brivavan.engine.script.bean;

/**
 * Colour markers of message text: a marker character is not drawn, the text after it takes its
 * colour. 'D' is the default white.
 */
public class Msg {
	public static final char[] LABELS = { 'D', 'E', 'F', 'H' };

	/**
	 * ARGB colour of each marker in LABELS.
	 */
	public static final int[] COLORS = { 0xffffffff, 0xffff0000, 0xff00ff00, 0xffffff00 };

	/**
	 * The index of the marker c in LABELS, or -1 when c is not a marker.
	 */
	public static int getColorId(char c) {
		for (int i = 0; i < LABELS.length; i++) {
			if (LABELS[i] == c) {
				return i;
			}
		}
		return -1;
	}
}
