package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.brivavan.engine.animation.normal.Frame;

import java.util.ArrayList;

/**
 * Decals made from the modules of sprite frames, drawn with a DecalBatch over what the world
 * camera shows, so that they can be tilted and turned in 3D. Decal coordinates are GL ones (y up).
 */
public class DecalStage {
	private final OrthographicCamera camera;
	private final OrthographicCamera view;
	private final DecalBatch batch;
	private final ArrayList<Decal> decals = new ArrayList<Decal>();
	private final ArrayList<Updater> updaters = new ArrayList<Updater>();

	/**
	 * width and height are the size of the world the decals stand in. A decal tilted out of the
	 * screen plane reaches no further than that in depth, so the view takes in that much in front
	 * of and behind the camera, which the world camera (near 0) does not.
	 */
	public DecalStage(int width, int height, OrthographicCamera camera) {
		this.camera = camera;
		view = new OrthographicCamera();
		view.near = -Math.max(width, height);
		view.far = Math.max(width, height);
		batch = new DecalBatch(new CameraGroupStrategy(view));
	}

	/**
	 * Adds one decal per module of the frame, centred where the frame places that module about
	 * the origin, and returns the new decals in module order. With hasTransparency the decals
	 * are alpha blended.
	 */
	public ArrayList<Decal> addFrame(Frame frame, boolean hasTransparency) {
		ArrayList<Decal> added = new ArrayList<Decal>();
		for (int i = 0; i < frame.modules.length; i++) {
			Decal d = Decal.newDecal(frame.modules[i].region, hasTransparency);
			d.setPosition(frame.offsetX[i] + frame.modules[i].width / 2f,
					-(frame.offsetY[i] + frame.modules[i].height / 2f), 0);
			added.add(d);
		}
		decals.addAll(added);
		return added;
	}

	public void addUpdater(Updater updater) {
		updaters.add(updater);
	}

	/**
	 * Runs every updater once, in the order added.
	 */
	public void update() {
		for (int i = 0; i < updaters.size(); i++) {
			updaters.get(i).update();
		}
	}

	/**
	 * Draws all decals where the world camera looks, as it was last updated.
	 */
	public void render() {
		view.position.set(camera.position);
		view.viewportWidth = camera.viewportWidth;
		view.viewportHeight = camera.viewportHeight;
		view.zoom = camera.zoom;
		view.update();
		for (int i = 0; i < decals.size(); i++) {
			batch.add(decals.get(i));
		}
		batch.flush();
	}

	/**
	 * Removes all decals and updaters; the stage can be filled again.
	 */
	public void clear() {
		decals.clear();
		updaters.clear();
	}
}
