package com.brivavan.physics.worldeditor.data.joint;

/**
 * Weld joint: only the common fields.
 */
public class DWeldJointDef extends DJointDef {
	public DWeldJointDef() {
		super(WELD);
	}
}
