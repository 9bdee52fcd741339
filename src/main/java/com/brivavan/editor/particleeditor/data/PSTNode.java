package com.brivavan.editor.particleeditor.data;

/**
 * A named node of the particle editor's tree; the name is not stored in the definition file.
 */
public class PSTNode {
	public String name = "";
}
