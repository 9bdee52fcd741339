package com.brivavan.engine.map.sprite;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Painter;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

/**
 * A map sprite drawn from one still image, with x and y its top left corner. The image belongs to
 * the map's image cache, which frees it.
 */
public class StillBlock extends Block {

	/** Image file under Sys.imgRoot. */
	public String name;
	public Image img;
	public byte rotate;

	public void clear() {
		img = null;
	}

	/**
	 * Draws width x height from the image's origin, turned by rotate, like a map tile.
	 */
	public void paint(Graphics g, float cameraX, float cameraY) {
		if (!isVisible()) return;
		Painter.drawRegion(g, img, x + cameraX, y + cameraY, 0, 0, width, height, rotate);
	}

	public void reload() {
		img = Tool.getImage(Sys.imgRoot + name);
	}

	public void setRotate(byte rotate) {
		this.rotate = rotate;
	}
}
