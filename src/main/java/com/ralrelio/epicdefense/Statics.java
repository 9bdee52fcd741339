/*
 * Holds the level count, mutable runtime toggles such as showTile (read by
 * EpicDefenseMap.drawNormalTile), and the names of the level record entries.
 */
package com.ralrelio.epicdefense;

public class Statics {
	public static final int LV_SUM = 21;
	public static final int OPEN_LV = LV_SUM;
	public static boolean autoPick = false;
	public static boolean showTile = false;
	public static String levelRecName = "epic_rec";
	public static String levelRecNameTemp = "epic_rec_temp";
	public static boolean enableVirate = true;
	public static boolean enableGrid=false;
}
