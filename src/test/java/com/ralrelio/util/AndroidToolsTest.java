/*
 * Checks that AndroidTools.makeCapture reads the current GL frame, scales it, flips it so the top
 * row comes first, and writes it as an image file.
 */
package com.ralrelio.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.GL10;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidToolsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void captureWritesTheFrameScaledTopRowFirst() throws Exception {
		// A 4x4 frame as GL reads it, bottom row first: bottom half red, top half blue
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { Graphics.class }, (p, m, a) -> m.getName().equals("getWidth")
						|| m.getName().equals("getHeight") ? 4 : null);
		Gdx.gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { GL10.class },
				(p, m, a) -> {
					if (m.getName().equals("glReadPixels")) {
						// The seventh argument of glReadPixels is the buffer that receives the
						// pixels.
						ByteBuffer pixels = (ByteBuffer) a[6];
						for (int i = 0; i < 16; i++) {
							// Four bytes per pixel: pixels 0 to 7, the bottom two rows, get red,
							// and the rest get blue, all opaque.
							pixels.put(i * 4, (byte) (i < 8 ? 0xff : 0));
							pixels.put(i * 4 + 2, (byte) (i < 8 ? 0 : 0xff));
							pixels.put(i * 4 + 3, (byte) 0xff);
						}
					}
					return null;
				});
		// A factor of 0.5 turns the 4x4 frame into 2x2.
		File file = AndroidTools.makeCapture(new File(tmp.getRoot(), "shot.png").getPath(), 0.5f);

		Bitmap bmp = BitmapFactory.decodeFile(file.getPath());
		assertEquals(2, bmp.getWidth());
		assertEquals(2, bmp.getHeight());
		// Top-left is blue and bottom-right red, so the bottom-first rows were flipped.
		assertEquals(0xff0000ff, bmp.getPixel(0, 0));
		assertEquals(0xffff0000, bmp.getPixel(1, 1));
	}
}
