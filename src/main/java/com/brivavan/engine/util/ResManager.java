package com.brivavan.engine.util;

import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Image;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Images under Sys.imgRoot, loaded once per name and shared until clear.
 */
public class ResManager {
	private Hashtable<String, Image> images = new Hashtable<String, Image>();

	public Image getImage(String name) {
		Image img = images.get(name);
		if (img == null) {
			img = Tool.getImage(Sys.imgRoot + name);
			if (img != null) {
				images.put(name, img);
			}
		}
		return img;
	}

	/**
	 * Recycles every cached image.
	 */
	public void clear() {
		for (Iterator<Image> it = images.values().iterator(); it.hasNext();) {
			it.next().recycle();
		}
		images.clear();
	}
}
