package com.brivavan.j2me.lcdui;

/**
 * A job a DecalStage runs on each of its updates, such as turning its decals.
 */
public interface Updater {
	public void update();
}
