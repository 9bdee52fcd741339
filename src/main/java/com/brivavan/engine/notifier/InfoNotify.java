package com.brivavan.engine.notifier;

import com.brivavan.engine.Global;

/**
 * A message in the middle of the screen. A blocking one stays until it is confirmed; the other
 * shows for the default time without holding the game.
 */
public class InfoNotify extends Notify {

	public InfoNotify(String msg) {
		this(msg, false);
	}

	public InfoNotify(String msg, boolean blocking) {
		this.blocking = blocking;
		if (blocking) {
			setTime(-1);
		}
		splitMsg(msg, Global.scrWidth * 3 / 4);
	}
}
