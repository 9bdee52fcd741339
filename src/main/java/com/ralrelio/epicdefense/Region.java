package com.ralrelio.epicdefense;

/**
 * The real sizes of padded images for ImageRegion.set: an image whose path ends with paths[i] is
 * cut to widths[i] by heights[i]. Every image the game loads has its real size as its file size
 * (the map backgrounds are 1024 x 512 and drawn stretched to 1500 x 900; sprite images are cut by
 * their modules), so no image needs cutting.
 */
public class Region {
	public static final String[] paths = {};
	public static final int[] widths = {};
	public static final int[] heights = {};
}
