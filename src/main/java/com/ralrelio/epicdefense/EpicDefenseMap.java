/*
 * Map whose terrain is one prebuilt background image rather than drawn tiles; loadBaseMap reads
 * the layout, the pass grid, enemy spawns and three block layers from a binary stream. paint fills
 * the background colour, draws that image with an optional grid overlay, then a moving highlight
 * at the tile set by setLightLine, then the sorted block layers and the roles. clear releases
 * images and block and role resources and sets cleared, and reload rebuilds them only while
 * cleared is set, so the two must alternate. Load progress goes to SimpleGame.loadingStop, with a
 * forced repaint after each stage.
 */
package com.ralrelio.epicdefense;

import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.Global;
import com.brivavan.engine.SimpleGame;
import com.brivavan.engine.Sys;
import com.brivavan.engine.animation.normal.Playerr;
import com.brivavan.engine.map.MapManager;
import com.brivavan.engine.map.perspective.BlankMap;
import com.brivavan.engine.map.perspective.PMap;
import com.brivavan.engine.map.sprite.AnimatedBlock;
import com.brivavan.engine.map.sprite.Block;
import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.map.sprite.StillBlock;
import com.brivavan.engine.script.ScFuncLib;
import com.brivavan.engine.util.Tool;
import com.brivavan.j2me.lcdui.Graphics;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;

public class EpicDefenseMap extends BlankMap {
	/**
	 * Translucent highlight colours for setLightLine; drawLayer0 compares the stored colour
	 * against them by exact value to choose which line sprites to draw.
	 */
	public static final int COLOR_GREEN = 0x8800FF00;
	public static final int COLOR_RED = 0x88FF0000;
	public static final int COLOR_MAGIC = 0x88FFFFFF;
	/**
	 * One image per entry in imgName, loaded from imgRoot as .jpg; drawNormalTile draws only the
	 * first.
	 */
	public Image[] mapImg;
	private Image tile;
	/**
	 * Animation counter that drawLayer0 advances once per call and wraps to 0..179; it is the
	 * pixel shift of the highlight lines.
	 */
	private int offset = 0;
	private Playerr line;
	private Playerr line2;
	private int color;

	/**
	 * Tile column and row of the highlight; while either is negative, drawLayer0 draws nothing.
	 */
	private int llX = -1, llY = -1;

	/**
	 * Loads the grid overlay image and both line sprites used by drawNormalTile and drawLayer0;
	 * the other constructor loads none of them.
	 */
	public EpicDefenseMap(MapManager mm) {
		super(mm);
		if (tile == null) {
			tile = Tool.getImage(Sys.imgRoot + "tile.png");
		}
		if (line == null) {
			line = new Playerr(Sys.spriteRoot + "Line");
			line2 = new Playerr(Sys.spriteRoot + "Line2");
		}
	}

	/**
	 * Passes every argument to BlankMap and sets none of this class's fields, so tile, line and
	 * line2 stay null.
	 */
	public EpicDefenseMap(MapManager mm, String mapName, int scrW, int scrH, boolean build, boolean loadSys, int defaultLayer) {
		super(mm, mapName, scrW, scrH, build, loadSys, defaultLayer);
	}

	/**
	 * Recycles the map images, then clears every block, layer and role. That second part runs only
	 * when mapSprite_bottom exists, and it then needs mapSprite, mapSprite_top and layer to be
	 * non-null too. Setting cleared lets a later reload restore everything.
	 */
	public void clear() {
		if (mapImg != null) {
			for (int i = 0; i < mapImg.length; i++) {
				mapImg[i].recycle();
				mapImg[i] = null;
			}
			mapImg = null;
		}
		if (mapSprite_bottom != null) {
			for (int i = 0; i < mapSprite_bottom.length; i++) {
				mapSprite_bottom[i].clear();
			}
			for (int i = 0; i < mapSprite.length; i++) {
				mapSprite[i].clear();
			}
			for (int i = 0; i < mapSprite_top.length; i++) {
				mapSprite_top[i].clear();
			}
			for (int i = 0; i < layer.length; i++) {
				layer[i].clear();
			}
			Role r = roleList.start;
			while (r != null) {
				r.clear();
				r = r.next;
			}
		}
		clearHash();
		System.gc();
		cleared = true;
	}

	/**
	 * Paints frame 0 shifted right and frame 1 shifted down by offset from the highlighted tile's
	 * centre, so the lines sweep up to 179 pixels and then jump back. Example: tileWH 64, llX 2, x
	 * 0, offset 10 puts frame 0 at x = 2*64 + 32 + 10 = 170. A colour matching no branch draws
	 * nothing.
	 */
	public void drawLayer0(Graphics g, float x, float y) {
		if (llX < 0 || llY < 0) {
			return;
		}
		// Advances only after the negative check, so the sweep stays still while no highlight is
		// set.
		offset = (++offset) % 180;

		if (color == 0x4400FF00) {
			line.getFrame(0).paintFrame(g, llX * tileWH + x + tileWH / 2 + offset, llY * tileWH + y + tileWH / 2);
			line.getFrame(1).paintFrame(g, llX * tileWH + x + tileWH / 2, llY * tileWH + y + tileWH / 2 + offset);

		} else if (color == EpicDefenseMap.COLOR_GREEN) {
			// Both passes paint the same frames at the same spot, so each is drawn twice over.
			for (int i = 0; i < 2; i++) {
				line.getFrame(0).paintFrame(g, llX * tileWH + x + tileWH / 2+ offset,llY * tileWH + y + tileWH / 2);
				line.getFrame(1).paintFrame(g, llX * tileWH + x + tileWH / 2, llY * tileWH + y + tileWH / 2 + offset);
			}
		} else if (color == EpicDefenseMap.COLOR_RED) {
			for (int i = 0; i < 2; i++) {
				line2.getFrame(0).paintFrame(g, llX * tileWH + x + tileWH / 2+ offset,llY * tileWH + y + tileWH / 2);
				line2.getFrame(1).paintFrame(g, llX * tileWH + x + tileWH / 2, llY * tileWH + y + tileWH / 2 + offset);
			}
		} else if (color == EpicDefenseMap.COLOR_MAGIC) {
			// Draws both line sets, each of them twice.
			for (int i = 0; i < 2; i++) {
				line.getFrame(0).paintFrame(g, llX * tileWH + x + tileWH / 2	+ offset, llY * tileWH + y + tileWH / 2);
				line.getFrame(1).paintFrame(g, llX * tileWH + x + tileWH / 2,llY * tileWH + y + tileWH / 2 + offset);
				
				
				line2.getFrame(0).paintFrame(g, llX * tileWH + x + tileWH / 2 	+ offset, llY * tileWH + y + tileWH / 2);
				line2.getFrame(1).paintFrame(g, llX * tileWH + x + tileWH / 2,llY * tileWH + y + tileWH / 2 + offset);	
			}
		}
	}

	@Override
	public void drawNormalTile(Graphics g, float x, float y) {
		// Stretches the first map image to a fixed 1500 by 900 region at the given offset,
		// whatever tileXSum and tileYSum are.
		g.draw(mapImg[0].texture, x, y, 1500, 900);
		if (Statics.showTile) {
			g.draw(tile.texture, x, y, 1920, 960);
		}

	}

	/**
	 * Reads in strict stream order: image names, place, tile size, tile data (skipped), the pass
	 * grid, optional enemy spawns, then the bottom, middle and top block arrays. The stream has no
	 * markers, so reading one field too many or too few shifts everything after it.
	 */
	public void loadBaseMap(DataInputStream dis) throws IOException {
		imgName = new String[dis.readByte()];
		for (int i = 0; i < imgName.length; i++) {
			imgName[i] = dis.readUTF();
		}
		mapPlace = dis.readUTF();

		int tileW = dis.readInt();
		int tileH = dis.readInt();
		PMap.tileWH = tileW;
		PMap.tileWH = tileH;

		mapImg = new Image[imgName.length];
		for (int i = 0; i < mapImg.length; i++) {
			mapImg[i] = Tool
					.getImage(Sys.imgRoot + imgName[i] + ".jpg");
			mapImg[i].texture.setFilter(Texture.TextureFilter.Linear,
					Texture.TextureFilter.Linear);
		}

		// Reports progress 30 and forces a repaint so the loading screen can show it during the
		// load.
		SimpleGame.loadingStop = 30;
		mm.game.forceRepaint();

		tileXSum = dis.readInt();
		tileYSum = dis.readInt();
		tileLayer = dis.readByte();
		// Pixel size of the map; for example, 40 by 25 tiles of 48 pixels gives 1920 by 1200.
		mapRealWidth = tileXSum * tileWH;
		mapRealHeight = tileYSum * tileWH;
		viewWidth = Global.scrWidth;
		viewHeight = Global.scrHeight;

		// tile data is not used; the map is drawn from a single image
		for (int i = 0; i < tileLayer; i++) {
			for (int j = 0; j < tileXSum; j++) {
				for (int k = 0; k < tileYSum; k++) {
					dis.readInt();
				}
			}
		}

		// Skips one byte per cell per layer, all read after the int data.
		for (int i = 0; i < tileLayer; i++) {
			for (int j = 0; j < tileXSum; j++) {
				for (int k = 0; k < tileYSum; k++) {
					dis.readByte();
				}
			}
		}
		// pass is indexed [row][column], but the stream holds it column by column, each column
		// running through all rows. Without BYTE_LOGIC_MAP, true is stored as 0 and false as 1.
		pass = new byte[tileYSum][tileXSum];
		for (int i = 0; i < tileXSum; i++) {
			for (int j = 0; j < tileYSum; j++) {
				if (Sys.BYTE_LOGIC_MAP)
					pass[j][i] = dis.readByte();
				else
					pass[j][i] = dis.readBoolean() ? (byte) 0 : 1;
			}
		}

		// Each spawn record is an id, x and y, passed to ScFuncLib.loadEnemy with a fixed 0 as its
		// fourth argument.
		boolean hasAi = dis.readBoolean();
		if (hasAi) {
			int aiSum = dis.readInt();
			for (int i = 0; i < aiSum; i++) {
				int id = dis.readInt();
				int x = dis.readInt();
				int y = dis.readInt();
				ScFuncLib.loadEnemy(mm, id, 0, x, y);
			}
		}

		SimpleGame.loadingStop = 50;
		mm.game.forceRepaint();

		// Each record is a flag, then either a body id and animation name (AnimatedBlock) or a
		// rotation and image name (StillBlock), then x, y, width and height as ints and hurtValue
		// and depth as shorts. An animated block is also added to excitableBlock or hittableBlock
		// when its animation has collision or hurt areas for that body.
		int sum = dis.readInt();
		mapSprite_bottom = new Block[sum];
		for (int i = 0; i < sum; i++) {
			boolean useBonding = dis.readBoolean();

			Block b;
			if (useBonding) {
				int bodyID = dis.readInt();
				String aniName = dis.readUTF();
				AnimatedBlock ab = new AnimatedBlock();
				ab.setAni(aniName, bodyID);
				if (ab.ag.withCollisionBlock(bodyID)) {
					excitableBlock.addElement(ab);
				}

				if (ab.ag.withHurtBlock(bodyID)) {
					hittableBlock.addElement(ab);
				}
				b = ab;
			} // if
			else {
				StillBlock sb = new StillBlock();
				sb.setRotate(dis.readByte());
				sb.name = dis.readUTF();
				sb.img = getImage(sb.name);
				b = sb;
			}
			// id is the index within this one array, so the same ids recur across the three
			// layers.
			b.id = i;
			b.x = dis.readInt();
			b.y = dis.readInt();
			b.width = dis.readInt();
			b.height = dis.readInt();
			b.hurtValue = dis.readShort();
			b.depth = dis.readShort();

			mapSprite_bottom[i] = b;
		}// for

		// Middle layer, in the same record format; paint draws these blocks together with the
		// roles.
		sum = dis.readInt();
		mapSprite = new Block[sum];
		for (int i = 0; i < sum; i++) {
			boolean useBonding = dis.readBoolean();

			Block b;
			if (useBonding) {
				int bodyID = dis.readInt();
				String aniName = dis.readUTF();
				AnimatedBlock ab = new AnimatedBlock();
				ab.setAni(aniName, bodyID);
				if (ab.ag.withCollisionBlock(bodyID)) {
					excitableBlock.addElement(ab);
				}

				if (ab.ag.withHurtBlock(bodyID)) {
					hittableBlock.addElement(ab);
				}
				b = ab;
			} // if
			else {
				StillBlock sb = new StillBlock();
				sb.setRotate(dis.readByte());
				sb.name = dis.readUTF();
				sb.img = getImage(sb.name);
				b = sb;
			}
			b.id = i;
			b.x = dis.readInt();
			b.y = dis.readInt();
			b.width = dis.readInt();
			b.height = dis.readInt();
			b.hurtValue = dis.readShort();
			b.depth = dis.readShort();

			mapSprite[i] = b;
		}
		// Top layer, in the same record format.
		sum = dis.readInt();
		mapSprite_top = new Block[sum];
		for (int i = 0; i < sum; i++) {
			boolean useBonding = dis.readBoolean();

			Block b;
			if (useBonding) {
				int bodyID = dis.readInt();
				String aniName = dis.readUTF();
				AnimatedBlock ab = new AnimatedBlock();
				ab.setAni(aniName, bodyID);
				if (ab.ag.withCollisionBlock(bodyID)) {
					excitableBlock.addElement(ab);
				}

				if (ab.ag.withHurtBlock(bodyID)) {
					hittableBlock.addElement(ab);
				}
				b = ab;
			} // if
			else {
				StillBlock sb = new StillBlock();
				sb.setRotate(dis.readByte());
				sb.name = dis.readUTF();
				sb.img = getImage(sb.name);
				b = sb;
			}
			b.id = i;
			b.x = dis.readInt();
			b.y = dis.readInt();
			b.width = dis.readInt();
			b.height = dis.readInt();
			b.hurtValue = dis.readShort();
			b.depth = dis.readShort();

			mapSprite_top[i] = b;
		}// for

		SimpleGame.loadingStop = 70;
		mm.game.forceRepaint();
	}

	/**
	 * With shutDownMap set, only the roles inside the view are drawn over the background colour.
	 * Otherwise the call order gives depth: background, map image, highlight, bottom blocks, jump
	 * sprites, roles merged with the middle blocks, top blocks, foreground, and the radar.
	 */
	public void paint(Graphics g, float x, float y, boolean sort) {
		g.setColor2DWithRender(bgColor);
		g.fillRect(0f, 0f, Global.scrWidth, Global.scrHeight);
		g.setColor(1.0f, 1.0f, 1.0f, 1.0f);

		if (shutDownMap) {
			Role r = roleList.start;
			while (r != null) {
				if (r.inScreen(viewX, viewY, viewWidth, viewHeight))
					r.paint(g, x - viewX, y - viewY);
				r = r.next;
			}
			return;
		}

		drawBg(g, true);

		drawNormalTile(g, x, y);

		drawLayer0(g, x, y);

		// Each layer is sorted once after its flag is set, and the flag is then cleared.
		if (needSortBottomSpr) {
			sort(mapSprite_bottom);

			needSortBottomSpr = false;
		}

		if (needSortTopSpr) {
			sort(mapSprite_top);

			needSortTopSpr = false;
		}

		drawSprites(mapSprite_bottom, g, x - viewX, y - viewY, false);

		drawSprites(jumpSprite, g, x - viewX, y - viewY, false);

		drawSprites(roleList, mapSprite, g, x - viewX, y - viewY, sort);
		drawSprites(mapSprite_top, g, x - viewX, y - viewY, true);

		drawBg(g, false);

		if (Sys.ENABLE_RADAR && openRadar)
			drawSmallMap(g);
	}

	/**
	 * Does nothing unless clear ran first. The images are built in a local array and assigned only
	 * once all of them have loaded. A StillBlock gets its image again by name, and any other block
	 * is cast to AnimatedBlock and reloaded.
	 */
	public void reload() {
		if (!cleared)
			return;

		Image[] mapImg = new Image[imgName.length];
		for (int i = 0; i < mapImg.length; i++) {
			mapImg[i] = Tool
					.getImage(Sys.imgRoot + imgName[i] + ".jpg");
			mapImg[i].texture.setFilter(Texture.TextureFilter.Linear,
					Texture.TextureFilter.Linear);
		}

		this.mapImg = mapImg;

		for (int i = 0; i < mapSprite_bottom.length; i++) {
			if (mapSprite_bottom[i] instanceof StillBlock) {
				StillBlock b = (StillBlock) mapSprite_bottom[i];
				b.img = getImage(b.name);
			} else {
				((AnimatedBlock) mapSprite_bottom[i]).reload();
			}
		}

		for (int i = 0; i < mapSprite.length; i++) {
			if (mapSprite[i] instanceof StillBlock) {
				StillBlock b = (StillBlock) mapSprite[i];
				b.img = getImage(b.name);
			} else {
				((AnimatedBlock) mapSprite[i]).reload();
			}
		}

		for (int i = 0; i < mapSprite_top.length; i++) {
			if (mapSprite_top[i] instanceof StillBlock) {
				StillBlock b = (StillBlock) mapSprite_top[i];
				b.img = getImage(b.name);
			} else {
				((AnimatedBlock) mapSprite_top[i]).reload();
			}
		}

		Role r = roleList.start;
		while (r != null) {
			r.reload();
			r = r.next;
		}
		// Recomputes the view position once all the content has been reloaded.
		adjustViewPort();

		cleared = false;
	}

	/**
	 * x and y are tile indices, not pixels, and a negative value hides the highlight. color must
	 * match a value that drawLayer0 tests, or nothing is drawn.
	 */
	public void setLightLine(int x, int y, int color) {
		this.llX = x;
		this.llY = y;
		this.color = color;

	}
}
