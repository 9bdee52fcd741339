package com.brivavan.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * An input processor with a root group, seen through an orthographic camera centred on the stage
 * and drawn with a Graphics batch that the subclass supplies. Input events are not consumed
 * unless a subclass says so.
 */
public class Stage extends InputAdapter {
	private final Vector3 tmp = new Vector3();
	private float width, height;

	protected final Group root = new Group();
	protected final OrthographicCamera camera;
	protected Graphics batch;

	/**
	 * With keepAspectRatio the shorter side is lengthened so that the stage fills the screen
	 * without stretching: an 800x480 stage on a 1024x768 screen becomes 800x600.
	 */
	public Stage(float width, float height, boolean keepAspectRatio) {
		float screenW = Gdx.graphics.getWidth();
		float screenH = Gdx.graphics.getHeight();
		this.width = width;
		this.height = height;
		if (keepAspectRatio) {
			if (screenH / screenW < height / width) {
				this.width = height * screenW / screenH;
			} else {
				this.height = width * screenH / screenW;
			}
		}
		camera = new OrthographicCamera(this.width, this.height);
		camera.position.set(this.width / 2, this.height / 2, 0);
	}

	/**
	 * Updates the camera and gives its matrix to the batch; the caller draws with the batch.
	 */
	public void draw() {
		camera.update();
		batch.setProjectionMatrix(camera.combined);
	}

	public OrthographicCamera getCamera() {
		return camera;
	}

	public float getHeight() {
		return height;
	}

	public Graphics getSpriteBatch() {
		return batch;
	}

	/**
	 * Converts a screen point (y down, from the top left) into stage coordinates (y up) through
	 * the camera as last updated.
	 */
	public void toStageCoordinates(int x, int y, Vector2 out) {
		camera.unproject(tmp.set(x, y, 0));
		out.set(tmp.x, tmp.y);
	}
}
