/*
 * Represents one animation action as an ordered list of frames, each paired with a duration.
 * Frames come from the owning group's frame table, indexed by values read from the stream.
 * getFrame maps elapsed time onto that timeline and loops it.
 */
package com.brivavan.engine.animation.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;

import java.io.DataInputStream;

public class Action {
	public Frame[] frames;
	public short[] lastTime;
	public Action[] linkedAction;
	public int id;

	public void paint(Graphics g) {
		frames[0].paintFrame(g);
	}

	public void paint(com.brivavan.j2me.lcdui.Graphics g, float x, float y) {
		frames[0].paintFrame(g, x, y);
	}

	/**
	 * Scales t by Sys.FRAME_PER_MM, wraps the result into the total duration, then returns the
	 * first frame whose running duration sum passes it. For example, with durations 2 and 3 (total
	 * 5) and a scaled value of 7, the value wraps to 2; the sum 2 is not above 2, but 5 is, so
	 * frames[1] is returned.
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

	public Frame getFrameId(int fIndex) {
		return (frames.length > fIndex) ? frames[fIndex] : null;
	}

	public void read(int id, DataInputStream dis, ActionGroup actionGroup) {
		try {
			this.id = id;
			// linked action count, not used
			dis.readByte();
			short framesNum = dis.readShort();
			frames = new Frame[framesNum];
			lastTime = new short[framesNum];
			for (int i = 0; i < frames.length; i++) {
				frames[i] = actionGroup.frames[dis.readShort()];
				lastTime[i] = dis.readShort();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
