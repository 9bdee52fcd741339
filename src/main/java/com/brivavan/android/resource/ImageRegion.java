package com.brivavan.android.resource;

/**
 * The real sizes of padded images: an image whose path ends with paths[i] is cut to widths[i] by
 * heights[i] from its top left corner. The three arrays line up by index.
 */
public class ImageRegion {
	public static String[] paths = new String[0];
	public static int[] widths = new int[0];
	public static int[] heights = new int[0];

	public static void set(String[] paths, int[] widths, int[] heights) {
		ImageRegion.paths = paths;
		ImageRegion.widths = widths;
		ImageRegion.heights = heights;
	}
}
