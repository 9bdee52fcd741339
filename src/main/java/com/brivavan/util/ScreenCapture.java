/*
 * Reads the current frame buffer through libGDX, repacks its RGBA bytes as ARGB ints, and writes
 * them with ImageIO in the format named by suffix. That suffix is also appended to the file name
 * when it is missing, and an existing file is replaced.
 */
package com.brivavan.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ScreenUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ScreenCapture {
	
	public static String suffix = "jpg";
	
	/**
	 * Packs four bytes with a in the top 8 bits; e.g. (0xFF, 0x10, 0x20, 0x30) gives 0xFF102030.
	 * Masking with 0xFF keeps negative bytes from sign-extending.
	 */
	public static int byteToInt(byte a,byte r,byte g,byte b){
		int num = 0;
		num += a&0xFF;   
		num <<= 8;   
		num += r&0xFF;   
		num <<= 8;   
		num += g&0xFF;   
		num <<= 8;   
		num += b&0xFF; 
		return num;
	}
	
	public static File makeCapturePC(String filename) throws IOException {
		if (!filename.endsWith("."+suffix)) {
			filename=filename+"."+suffix;
		}
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();
		int[] pixels = new int[w * h];
		byte[] bytes = ScreenUtils.getFrameBufferPixels(true);
		// RGBA bytes from the frame buffer are packed as ARGB ints
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = byteToInt(bytes[(i << 2) + 3], bytes[i << 2], bytes[(i << 2) + 1], bytes[(i << 2) + 2]);
		}
		
		
		// This image type has no alpha channel, so setRGB drops the alpha byte packed above.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
		img.setRGB(0, 0, w, h, pixels, 0, w);
		File file = new File(filename);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		
		ImageIO.write(img, suffix, file);
		return file;

	}
	
}
