package com.brivavan.engine.beans;

/**
 * An NPC's name and the sprite shown beside its messages ("" for none).
 */
public class Npc {
	public String name;
	public String iconFile;

	public Npc(String name, String iconFile) {
		this.name = name;
		this.iconFile = iconFile;
	}
}
