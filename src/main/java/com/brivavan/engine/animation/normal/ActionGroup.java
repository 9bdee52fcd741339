package com.brivavan.engine.animation.normal;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The contents of one sprite .bin file: images, the modules cut from them, frames and actions.
 * Images are shared between groups through a reference-counted cache.
 */
public class ActionGroup {
	public String path;
	public Module[] modules;
	public Frame[] frames;
	public Action[] actions;
	public Image[] imgSource;
	public String[] imgPath;
	public boolean enableFreeRotate;
	// shared image cache: path, loaded image and reference count at the same index
	private static Vector<String> textureKeys = new Vector<String>();
	private static Vector<Image> textureBuffers = new Vector<Image>();
	private static Vector<Integer> textureSums = new Vector<Integer>();
	public int PLAYER_BUFF_SIZE = 16;
	public Playerr[] players = new Playerr[PLAYER_BUFF_SIZE];
	public int playerBuffIndex = 0;
	private boolean cleared;

	public static void printMemoryUse() {
		Gdx.app.debug("cat-engine",
				"================MEMORY USE(ActionGroup)===================");
		Gdx.app.debug("cat-engine", "Auth datas with:" + textureKeys.size() + " " + textureBuffers.size()
				+ " " + textureSums.size());
		for (int i = 0; i < textureKeys.size(); i++) {
			Gdx.app.debug("cat-engine",
					"name: [" + textureKeys.get(i) + "], instance = " + textureSums.get(i));
		}
		Gdx.app.debug("cat-engine",
				"=======================END OF PRINT==========================");
	}

	public ActionGroup(String path, boolean _enableFreeRotate) {
		this.path = path;
		enableFreeRotate = _enableFreeRotate;
		try {
			InputStream is = CatFileReader.read(path).read();
			read(new DataInputStream(is));
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sections come in this order: image names, modules, frames, actions. Modules cut their
	 * regions from the images, frames place modules and actions index frames. A file naming no
	 * images keeps its modules without regions, so it can be played but not drawn.
	 */
	private void read(DataInputStream dis) throws IOException {
		byte imgNum = dis.readByte();
		imgPath = new String[imgNum];
		imgSource = new Image[imgNum];
		for (int i = 0; i < imgNum; i++) {
			imgPath[i] = Sys.spriteRoot + dis.readUTF() + ".png";
			imgSource[i] = getTextureFromBuffer(imgPath[i]);
		}
		short moduleNum = dis.readShort();
		modules = new Module[moduleNum];
		for (int i = 0; i < moduleNum; i++) {
			modules[i] = new Module();
			modules[i].read(i, dis, this);
			if (imgNum > 0)
				modules[i].setTextureRegion(new TextureRegion(imgSource[modules[i].imgIndex].texture,
						modules[i].x, modules[i].y, modules[i].width, modules[i].height));
		}

		short framesNum = dis.readShort();
		frames = new Frame[framesNum];
		for (int i = 0; i < framesNum; i++) {
			frames[i] = new Frame();
			frames[i].read(i, dis, this);
		}

		short actionNum = dis.readShort();
		actions = new Action[actionNum];
		for (int i = 0; i < actionNum; i++) {
			actions[i] = new Action();
			actions[i].read(i, dis, this);
		}
	}

	/**
	 * When all slots are taken, a slot freed by removePlayer is reused first, then the buffer
	 * doubles.
	 */
	public void addPlayer(Playerr p) {
		if (playerBuffIndex == PLAYER_BUFF_SIZE) {
			for (int i = 0; i < players.length; i++) {
				if (players[i] == null) {
					players[i] = p;
					return;
				}
			}
			PLAYER_BUFF_SIZE <<= 1;
			Playerr[] newPlayers = new Playerr[PLAYER_BUFF_SIZE];
			System.arraycopy(players, 0, newPlayers, 0, players.length);
			newPlayers[PLAYER_BUFF_SIZE >> 1] = p;
			players = newPlayers;
			playerBuffIndex++;
		} else {
			players[playerBuffIndex] = p;
			playerBuffIndex++;
		}
	}

	public void removePlayer(Playerr p) {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null && players[i].equals(p)) {
				players[i] = null;
				return;
			}
		}
	}

	/**
	 * Releases this group's image references once; an image is recycled when its last reference
	 * goes.
	 */
	synchronized public void clear() {
		if (cleared)
			return;
		cleared = true;
		Gdx.app.debug("cat-engine", "clear " + path + " - " + textureKeys.size() + " "
				+ textureBuffers.size() + " " + textureSums.size());
		for (int i = 0; i < imgPath.length; i++) {
			int k = textureKeys.indexOf(imgPath[i]);
			if (k == -1) {
				Gdx.app.error("cat-engine", "Clear Image Error " + path);
				continue;
			}
			int s = textureSums.get(k);
			if (s > 1) {
				textureSums.set(k, s - 1);
			} else {
				textureKeys.removeElementAt(k);
				textureBuffers.remove(k).recycle();
				textureSums.removeElementAt(k);
			}
		}
		imgSource = null;
	}

	/**
	 * A cached path gets one more reference; a new one is loaded with a count of 1.
	 */
	public Image getTextureFromBuffer(String path) throws IOException {
		int index = textureKeys.indexOf(path);
		if (index != -1) {
			textureSums.set(index, textureSums.get(index) + 1);
			return textureBuffers.get(index);
		}
		Image img = Image.createImage(path);
		textureKeys.add(path);
		textureBuffers.add(img);
		textureSums.add(1);
		return img;
	}
}
