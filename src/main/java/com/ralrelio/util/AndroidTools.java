package com.ralrelio.util;

import android.graphics.Bitmap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Android helpers of the game.
 */
public class AndroidTools {
	/**
	 * Writes the current frame, scaled, to a PNG file. Runs on the GL thread.
	 * @param path the file to write
	 * @param scale size of the picture relative to the screen
	 * @return the file written
	 */
	public static File makeCapture(String path, float scale) throws IOException {
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		// RGBA rows, top row first
		byte[] rgba = ScreenUtils.getFrameBufferPixels(0, 0, w, h, true);
		int[] colors = new int[w * h];
		for (int i = 0; i < colors.length; i++) {
			int r = rgba[i * 4] & 0xff;
			int g = rgba[i * 4 + 1] & 0xff;
			int b = rgba[i * 4 + 2] & 0xff;
			int a = rgba[i * 4 + 3] & 0xff;
			colors[i] = (a << 24) | (r << 16) | (g << 8) | b;
		}
		Bitmap frame = Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888);
		Bitmap scaled = Bitmap.createScaledBitmap(frame, Math.max(1, (int) (w * scale)),
				Math.max(1, (int) (h * scale)), true);
		File file = new File(path);
		FileOutputStream out = new FileOutputStream(file);
		try {
			scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		frame.recycle();
		if (scaled != frame) {
			scaled.recycle();
		}
		return file;
	}
}
