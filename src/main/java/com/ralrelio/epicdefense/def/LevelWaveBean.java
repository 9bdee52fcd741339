package com.ralrelio.epicdefense.def;

/**
 * One row of a level's wave file (LvN.bin): a group of sum enemies of one kind that enter by one
 * entrance during one wave.
 */
public class LevelWaveBean {
	/** 1-based wave number; a level's rows are sorted by it. */
	public int wave;
	/** Entrance index into the level's born and target tiles, 0..3. */
	public int path;
	public int enemyId;
	public int sum;
	/** Spacing between spawns, divided by the enemy's speed to give ticks. */
	public int divide;
	/** Multiplies the enemy's base hp. */
	public float hpPercent;
	/** Ticks after the wave starts before the first enemy of this row spawns. */
	public int delay;
	/** Money each enemy of this row drops. */
	public int money;
	/** Stones spread over the row's enemies. */
	public int stone;
	/** Gold dropped by one enemy of the row, a random amount in gold0..gold1. */
	public int gold0;
	public int gold1;
	/** 0 for none, 1..4 makes the enemies bosses with that halo. */
	public int halo;
}
