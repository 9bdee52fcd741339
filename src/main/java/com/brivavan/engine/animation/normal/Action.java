package com.brivavan.engine.animation.normal;

import com.brivavan.engine.Sys;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A sequence of the group's frames, each shown for lastTime milliseconds.
 */
public class Action {
	public Frame[] frames;
	public short[] lastTime;
	public int id;

	/**
	 * The frame shown t ticks after the start. t is scaled by Sys.FRAME_PER_MM into lastTime units
	 * and wrapped past the total, so the action loops.
	 */
	public Frame getFrame(int t) {
		int time = 0;
		int totalTime = 0;
		int f = t * Sys.FRAME_PER_MM;
		for (int i = 0; i < frames.length; i++) {
			totalTime += lastTime[i];
		}
		if (f >= totalTime) {
			f = f % totalTime;
		}
		for (int i = 0; i < frames.length; i++) {
			time += lastTime[i];
			if (time > f)
				return frames[i];
		}
		return null;
	}

	/**
	 * Reads a linked action count (byte, not used), the frame count (short) and per frame its
	 * index into actionGroup.frames and its time (shorts), so the frames must be read first.
	 */
	public void read(int id, DataInputStream dis, ActionGroup actionGroup) throws IOException {
		this.id = id;
		dis.readByte();
		short framesNum = dis.readShort();
		frames = new Frame[framesNum];
		lastTime = new short[framesNum];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = actionGroup.frames[dis.readShort()];
			lastTime[i] = dis.readShort();
		}
	}
}
