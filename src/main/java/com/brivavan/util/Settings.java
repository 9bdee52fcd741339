package com.brivavan.util;

public class Settings {
	/**
	 * Draws debug outlines, such as each clip rectangle.
	 */
	public static boolean DEBUG = false;
}
