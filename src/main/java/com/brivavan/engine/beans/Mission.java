package com.brivavan.engine.beans;

/**
 * A quest: state 0 not taken (or dropped), 1 taken, 2 finished.
 */
public class Mission {
	public static final int NONE = 0;
	public static final int TAKEN = 1;
	public static final int FINISHED = 2;

	public String name;
	public int state;

	public Mission(String name) {
		this.name = name;
	}

	public void putMission() {
		state = TAKEN;
	}

	public void finishMission() {
		state = FINISHED;
	}

	public void dropMission() {
		state = NONE;
	}
}
