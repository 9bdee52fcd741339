/*
 * Holds a texture and the region of it that an image shows, plus a reported width and height that
 * start at the region size and can be overridden. Path-based factories strip a leading slash, load
 * through TextureManager and take a region from the ImageRegion size tables, or else the whole
 * texture. Sub-images share their source texture, and recycle releases a texture by path at most
 * once.
 */
package com.brivavan.j2me.lcdui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.ImageRegion;
import com.brivavan.android.resource.TextureManager;

import java.io.IOException;

public class Image {
	public Texture texture;
	public TextureRegion region;
	private int width, height;
	public String path;

	/**
	 * Sub-images set this false, so recycling them never unloads the texture their source still
	 * uses.
	 */
	private boolean needRecycle = true;
	private boolean loaded = true;

	private Image(Texture texture, TextureRegion region, String path) {
		this.texture = texture;
		this.region = region;
		this.path = path;
		width = region.getRegionWidth();
		height = region.getRegionHeight();
		loaded = true;
	}

	public static Image createImage(Image src, int x, int y, int w, int h, int t) {
		TextureRegion r = new TextureRegion(src.texture, x, y, w, h);
		Image img = new Image(src.texture, r, src.path);
		img.needRecycle = false;
		return img;
	}

	public static Image createImage(String path) throws IOException {
		// "/img/a.png" becomes "img/a.png" before the texture is loaded and before the ImageRegion
		// lookup.
		if (path.startsWith("/"))
			path = path.substring(1);
		Texture texture = TextureManager.loadTexture(path);

		// Null means there is no size entry, so the whole texture becomes the region.
		int[] wh = getRect(path);
		TextureRegion region;
		if (wh == null)
			region = new TextureRegion(texture);
		else
			region = new TextureRegion(texture, 0, 0, wh[0], wh[1]);
		return new Image(texture, region, path);
	}

	public static Image createImage(String path, int width, int height) throws IOException {
		if (path.startsWith("/"))
			path = path.substring(1);
		Texture texture = TextureManager.loadTexture(path);

		int[] wh = getRect(path);
		TextureRegion region;
		if (wh == null)
			region = new TextureRegion(texture);
		else
			region = new TextureRegion(texture, 0, 0, wh[0], wh[1]);
		// Only the reported size is forced to width×height; the region keeps its own pixel size.
		return new Image(texture, region, path).setScaleTo(width, height);
	}

	public static Image createImageRegion(String path, int w, int h) throws IOException {
		if (path.startsWith("/"))
			path = path.substring(1);
		Texture texture = TextureManager.loadTexture(path);
		TextureRegion region = new TextureRegion(texture, 0, 0, w, h);
		return new Image(texture, region, path);
	}

	private static int[] getRect(String path) throws IOException {
		// paths, widths and heights are parallel tables, and the first entry whose path is a
		// suffix of this path wins.
		for (int i = 0; i < ImageRegion.paths.length; i++) {
			if (path.endsWith(ImageRegion.paths[i])) {
				return new int[] { ImageRegion.widths[i], ImageRegion.heights[i] };
			}
		}
		return null;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public boolean needRecycle() {
		return needRecycle;
	}

	public void recycle() {
		if (needRecycle) {
			// The flag is cleared after unloading, so a second recycle call does nothing.
			TextureManager.unloadTexture(path);
			needRecycle = false;
		}
	}

	public void setScale(float scaleX, float scaleY) {
		// The cast truncates: a 64-pixel region at scale 0.7 reports 44 (from 44.8).
		width = (int) (region.getRegionWidth() * scaleX);
		height = (int) (region.getRegionHeight() * scaleY);
	}

	public Image setScaleTo(int w, int h) {
		width = w;
		height = h;
		return this;
	}
}
