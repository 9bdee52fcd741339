package com.ralrelio.epicdefense.def;

import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Fixed paths of the ground enemies: the shortest way over open tiles (pass 0) of a level's map
 * from an entrance's born tile to its target tile, found once by a breadth-first search.
 */
public class Paths {

	private static final int[] DX = { 1, -1, 0, 0 };
	private static final int[] DY = { 0, 0, 1, -1 };

	private static int[][][] paths;

	/**
	 * Tiles packed as (y << 16) | x like Entity's paths, the born tile first; null when the target
	 * cannot be reached. Level.load must have run.
	 */
	public static int[] getPaths(int level, int entrance) {
		if (paths == null) {
			paths = new int[Level.datas.length][4][];
		}
		if (paths[level][entrance] == null) {
			Level.LevelBean b = Level.datas[level];
			paths[level][entrance] = find(readPass(b.mapName), b.bornX[entrance], b.bornY[entrance],
					b.targetX[entrance], b.targetY[entrance]);
		}
		return paths[level][entrance] == null ? null : paths[level][entrance].clone();
	}

	/**
	 * Reads the pass grid, [y][x], of a map file, skipping what EpicDefenseMap.loadBaseMap reads
	 * before it.
	 */
	static byte[][] readPass(String mapName) {
		if (!mapName.endsWith(".map")) {
			mapName += ".map";
		}
		try (DataInputStream dis = Tool.getDataInputStream(Sys.mapRoot + mapName)) {
			int imgSum = dis.readByte();
			for (int i = 0; i < imgSum; i++) {
				dis.readUTF();
			}
			dis.readUTF();
			dis.readInt();
			dis.readInt();
			int w = dis.readInt();
			int h = dis.readInt();
			int layers = dis.readByte();
			// an int and a byte per tile and layer
			dis.readFully(new byte[layers * w * h * 5]);
			byte[][] pass = new byte[h][w];
			for (int x = 0; x < w; x++) {
				for (int y = 0; y < h; y++) {
					if (Sys.BYTE_LOGIC_MAP)
						pass[y][x] = dis.readByte();
					else
						pass[y][x] = dis.readBoolean() ? (byte) 0 : 1;
				}
			}
			return pass;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static int[] find(byte[][] pass, int x0, int y0, int x1, int y1) {
		int w = pass[0].length;
		// from[tile] is the tile it was reached from, -1 while unreached
		int[] from = new int[w * pass.length];
		Arrays.fill(from, -1);
		int[] queue = new int[from.length];
		int head = 0, tail = 0;
		int start = y0 * w + x0, end = y1 * w + x1;
		from[start] = start;
		queue[tail++] = start;
		while (head < tail && from[end] < 0) {
			int c = queue[head++];
			for (int d = 0; d < 4; d++) {
				int x = c % w + DX[d];
				int y = c / w + DY[d];
				if (x >= 0 && y >= 0 && x < w && y < pass.length && pass[y][x] == 0 && from[y * w + x] < 0) {
					from[y * w + x] = c;
					queue[tail++] = y * w + x;
				}
			}
		}
		if (from[end] < 0) {
			return null;
		}
		int len = 1;
		for (int c = end; c != start; c = from[c]) {
			len++;
		}
		int[] path = new int[len];
		for (int c = end; len > 0; c = from[c]) {
			path[--len] = ((c / w) << 16) | (c % w);
		}
		return path;
	}
}
