package com.brivavan.engine.map;

import com.brivavan.engine.map.perspective.MapLink;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.Role;

/**
 * Maps and roles for tests: a pass grid of 16-pixel tiles and no images, and roles without a
 * sprite.
 */
public class TestMaps {
	/**
	 * A manager whose map has the given rows of tiles, '#' blocked and any other character open.
	 */
	public static MapManager grid(String... rows) {
		MapManager mm = new MapManager(null);
		PMap map = mm.map;
		PMap.tileWH = 16;
		map.tileYSum = rows.length;
		map.tileXSum = rows[0].length();
		map.pass = new byte[map.tileYSum][map.tileXSum];
		for (int y = 0; y < map.tileYSum; y++) {
			for (int x = 0; x < map.tileXSum; x++) {
				map.pass[y][x] = (byte) (rows[y].charAt(x) == '#' ? 1 : 0);
			}
		}
		map.mapLinkList = new MapLink[0];
		return mm;
	}

	/**
	 * A role without a sprite standing at the centre of tile (tx, ty).
	 */
	public static Role role(MapManager mm, int tx, int ty) {
		Role r = new Role() {
			protected void playAniState(PMap map) {
			}
		};
		r.entity = mm.entity;
		r.map = mm.map;
		r.setLocation(tx * 16 + 8, ty * 16 + 8);
		return r;
	}
}
