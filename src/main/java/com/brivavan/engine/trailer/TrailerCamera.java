package com.brivavan.engine.trailer;

import com.brivavan.engine.util.Point;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A camera moving along its keyframes: between two it slides linearly, like Layer.setLoc; before
 * the first and after the last it stays at that keyframe.
 */
public class TrailerCamera extends Camera {
	public int[] frames;
	public Point[] paths;

	public Point getLoc(int aniTime) {
		Point p = paths[paths.length - 1];
		if (aniTime <= frames[0]) {
			p = paths[0];
		} else {
			for (int i = 1; i < frames.length; i++) {
				if (frames[i] >= aniTime) {
					int span = frames[i] - frames[i - 1];
					int elapse = aniTime - frames[i - 1];
					return new Point(paths[i - 1].x + (paths[i].x - paths[i - 1].x) * elapse / span,
							paths[i - 1].y + (paths[i].y - paths[i - 1].y) * elapse / span);
				}
			}
		}
		return new Point(p.x, p.y);
	}

	/**
	 * After the camera's common part: [keyframeNum(Short)] then [frame(Short)][x(Short)][y(Short)]
	 * each, in ascending frame order.
	 */
	public void read(DataInputStream dis, Movie m) throws IOException {
		super.read(dis, m);
		int len = dis.readShort();
		frames = new int[len];
		paths = new Point[len];
		for (int i = 0; i < len; i++) {
			frames[i] = dis.readShort();
			int x = dis.readShort();
			int y = dis.readShort();
			paths[i] = new Point(x, y);
		}
	}
}
