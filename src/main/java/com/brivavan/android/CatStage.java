package com.brivavan.android;

import com.brivavan.gdx.scenes.scene2d.Stage;
import com.brivavan.j2me.lcdui.Graphics;

/**
 * A stage of the given size drawn with its own Graphics, whose y flip and default clip are that
 * size and whose shapes are drawn through the stage's camera. Graphics needs GL, so a CatStage can
 * only be built once the application has been created.
 */
public class CatStage extends Stage {
	public CatStage(int width, int height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
		batch = new Graphics();
		batch.setScreen(width, height);
		batch.setCamera(camera);
	}
}
