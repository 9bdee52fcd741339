package com.brivavan.engine.map.perspective;

import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A whole image drawn under the tiles (background) or over everything else (foreground), placed
 * at a map position so it scrolls with the map.
 */
public class MapLayer {
	public boolean isBg;
	/** Image file under Sys.imgRoot, taken from the map's image cache. */
	public String imgName;
	public int x, y;
	private PMap map;
	private Image img;

	public MapLayer(PMap map) {
		this.map = map;
	}

	/**
	 * Drops the image; the next paint takes it from the map's cache again.
	 */
	public void clear() {
		img = null;
	}

	public void paint(Graphics g) {
		if (img == null) {
			img = map.getImage(imgName);
		}
		g.drawImage(img, x - map.viewX, y - map.viewY, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * One layer record: the background flag as a boolean, the image name as UTF, then x and y as
	 * ints.
	 */
	public void read(DataInputStream dis) throws IOException {
		isBg = dis.readBoolean();
		imgName = dis.readUTF();
		x = dis.readInt();
		y = dis.readInt();
	}
}
