/*
 * Holds per-level tuning tables and the wave lists for each level. load needs Level.load to have
 * run first, because it sizes levels from Level.datas. It then reads Lv0.bin, Lv1.bin and so on
 * from Sys.defRoot through Level0Waves.load, and a level whose file cannot be opened gets a null
 * entry.
 */
package com.ralrelio.epicdefense.def;

import com.brivavan.engine.Sys;

public class LevelData {

	public static final int HALO_FIRE = 1;
	
	public static final int HALO_ICE = 2;

	public static final int HALO_THUNDER = 3;
	
	public static final int HALO_FIRE_SMALL = 4;
	
	public static final int HALO_ICE_SMALL = 5;

	public static final int HALO_THUNDER_SMALL = 6;
	
	public static LevelWaveBean[][] levels;

	/**
	 * Has 21 rows of three values each, grouped by blank lines into 4, 3, 9 and 5 rows, and within
	 * each row the values rise from left to right.
	 */
	public static float[][] diffHpPercent = {
		{18.0f,42.0f,75.0f},
		{20.0f,46.0f,84.0f},
		{22.0f,51.0f,93.0f},
		{25.0f,58.0f,103.0f},
		
		{18.0f,42.0f,75.0f},
		{20.0f,46.0f,84.0f},
		{14.0f,33.0f,63.0f},
		
		{36.0f,84.0f,157.0f},
		{55.0f,129.0f,244.0f},
		{45.0f,105.0f,195.0f},
		{49.0f,117.0f,217.0f},
		{55.0f,129.0f,244.0f},
		{63.0f,144.0f,271.0f},
		{69.0f,160.0f,303.0f},
		{74.0f,172.0f,326.0f},
		{84.0f,192.0f,362.0f},
		
		{60.0f,140.0f,260.0f},
		{66.0f,156.0f,290.0f},
		{84.0f,192.0f,362.0f},
		{108.0f,252.0f,450.0f},
		{144.0f,336.0f,630.0f},
	};

	/**
	 * Has three rows of five values, and each row falls from left to right and ends at 1.
	 */
	public static int[][] starLife = {
		{99,99,10,5,1},
		{99,10,5,4,1},
		{5,4,3,2,1}
	};

	public static boolean[] firmPath = {
		true,true,true,true,true,true,true,true,true,true,
		true,true,true,true,true,true,true,true,true,true,
		true,
		};

	public static int[] stoneDropPercent = {
		100,100,100,100,100,100,100,100,100,100,
		100,100,100,100,100,100,100,100,100,100,
		100,
		};
	
	public static final int[][] stoneSum = {
		{9999,9999,9999},
		{9999,9999,9999},
		{9999,9999,9999},
		{9999,9999,9999},
		
		{9999,9999,9999},
		{9999,9999,9999},
		{9999,9999,9999},
		{9999,9999,9999},
		{9999,9999,9999},
		{9999,9999,9999},
		{9999,9999,9999},
		{9999,9999,9999},
		{9999,9999,9999},
		
		{9999,9999,9999},
		{9999,9999,9999},
		{9999,9999,9999},
		{9999,9999,9999},
		{9999,9999,9999},
		{9999,9999,9999},
		{9999,9999,9999},
		{9999,9999,9999},
	};

	public static float[] unlimitAddPercent = {1.5f,2.0f,2.5f};

	/**
	 * Each row scales the one above it: the first column by 0.98 and the second by 0.99, while the
	 * third stays at 1.0. For example, 0.8 × 0.98 = 0.784 and 0.9 × 0.99 = 0.891, which gives the
	 * second row.
	 */
	public static double[][] goldPercent = {
		{0.8,0.9,1.0},
		{0.784,0.891,1.0},
		{0.76832,0.88209,1.0},
		{0.7529536,0.8732691,1.0},
		{0.737894528,0.864536409,1.0},
		{0.723136637,0.855891045,1.0},
		{0.708673905,0.847332134,1.0},
		{0.694500427,0.838858813,1.0},
		{0.680610418,0.830470225,1.0},
		{0.66699821,0.822165523,1.0},
		{0.653658246,0.813943868,1.0},
		{0.640585081,0.805804429,1.0},
		{0.627773379,0.797746385,1.0},
		{0.615217911,0.789768921,1.0},
		{0.602913553,0.781871231,1.0},
		{0.590855282,0.774052519,1.0},
		{0.579038176,0.766311994,1.0},
		{0.567457413,0.758648874,1.0},
		{0.556108265,0.751062385,1.0},
		{0.544986099,0.743551761,1.0},
		{0.534086377,0.736116244,1.0},
	};


	public static void load() {
		levels = new LevelWaveBean[Level.datas.length][];
		for (int i = 0; i < levels.length; i++) {
			levels[i] = Level0Waves.load(Sys.defRoot + "Lv" + i
					+ ".bin");
		}
	}
}
