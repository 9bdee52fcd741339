package com.brivavan.physics;

import com.badlogic.gdx.physics.box2d.Body;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

/**
 * Callbacks of PhysicsWorldBuilder: one call per body made from a shape, then one when a build is
 * finished.
 */
public interface ObjectTracer {
	public void OnObjectAdded(Body body, ShapeInBody data);

	public void OnObjectAddFinished();
}
