/*
 * Loads a sprite file in order: image names, then modules cut from those images, then frames built
 * from modules, then actions built from frames. Each stage indexes the arrays filled by the one
 * before it, so the reading order cannot change. Images come from a static cache shared by every
 * instance, keyed by path and reference-counted. clear() drops this group's references and
 * recycles any image whose count reaches zero. The group also keeps a growable table of players.
 */
package com.brivavan.engine.animation.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.android.resource.CatFileReader;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Image;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ActionGroup {
	public static final String DEF_ENABLE_ACTION_OFFSET = "enableActionOffset";
	public static final String DEF_ENABLE_FREE_ROTATE = "enableFreeRotate";
	public static final String DEF_ENABLE_AVATAR = "enableAvatar";
	public String path;
	public Module[] modules;
	public Frame[] frames;
	public Action[] actions;
	public Image[] imgSource;
	public String[] imgPath;
	public boolean enableActionOffset;
	public boolean enableFreeRotate;
	public boolean enableAvatar;
	public boolean isLinkFile;
	// shared image cache: path, loaded image and reference count at the same index
	private static Vector<String> textureKeys = new Vector();
	private static Vector<Image> textureBuffers = new Vector();
	private static Vector<Integer> textureSums = new Vector();
	/**
	 * Current capacity of players; addPlayer doubles it when it needs more room.
	 */
	public int PLAYER_BUFF_SIZE = 16;
	public Playerr[] players = new Playerr[PLAYER_BUFF_SIZE];
	/**
	 * Next never-used slot in players; removePlayer does not lower it.
	 */
	public int playerBuffIndex = 0;
	private int loadedIndex;
	public byte[] paletIndex = null;
	private boolean cleared;

	/**
	 * Recycles every cached image and empties all three lists regardless of their counts. The
	 * imgSource arrays of existing groups still point at those recycled images.
	 */
	public static void clearAll() {
		textureKeys.clear();
		for (int i = 0; i < textureBuffers.size(); i++)
			textureBuffers.get(i).recycle();
		textureBuffers.clear();
		textureSums.clear();
	}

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
			read(new DataInputStream(is), _enableFreeRotate);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void read(DataInputStream dis, boolean freeRotate) {
		try {
			byte imgNum = dis.readByte();
			imgPath = new String[imgNum];
			imgSource = new Image[imgNum];
			for (int i = 0; i < imgNum; i++) {
				imgPath[i] = Sys.spriteRoot + dis.readUTF()
						+ ".png";
				// A repeated path is only logged; it still goes through getTextureFromBuffer, so
				// it adds a second reference to the same cache entry.
				for (int j = 0; j < i; j++) {
					if (imgPath[i].equals(imgPath[j])) {
						Gdx.app.error("cat-engine", "Sprite Image Error " + path);
					}
				}
				imgSource[i] = getTextureFromBuffer(imgPath[i]);
			}
			short moduleNum = dis.readShort();
			modules = new Module[moduleNum];
			for (int i = 0; i < moduleNum; i++) {
				modules[i] = new Module();
				modules[i].read(i, dis, this);
				// A file naming no images keeps its modules without regions: it plays but
				// does not draw.
				if (imgNum > 0)
					modules[i].setTextureRegion(new Sprite(new TextureRegion(
							imgSource[modules[i].imgIndex].texture, modules[i].x,
							modules[i].y, modules[i].width, modules[i].height)));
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
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills slots in order until playerBuffIndex reaches capacity. After that it reuses the first
	 * null slot or, if there is none, doubles the array and stores p at the old length. For
	 * example, with 16 full slots and no nulls, capacity becomes 32, p goes to index 16 and
	 * playerBuffIndex becomes 17, so later calls append at 17 onward.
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

	/**
	 * Nulls only the first slot equal to p. The freed slot is reused only after playerBuffIndex
	 * has reached capacity.
	 */
	public void removePlayer(Playerr p) {
		for (int i = 0; i < players.length; i++) {
			if (players[i] != null && players[i].equals(p)) {
				players[i] = null;
				return;
			}
		}
	}

	/**
	 * The cleared flag makes any second call a no-op. For each of this group's paths it finds the
	 * cache entry and lowers its count. When the count is 1, the entry is marked for deletion, its
	 * count is set to 0 and the image is recycled. For example, two groups sharing a path give it
	 * a count of 2: the first clear leaves 1, and the second clear recycles the image and removes
	 * the entry.
	 */
	synchronized public void clear() {
		if (cleared)
			return;
		cleared = true;
		Vector<String> del = new Vector<String>();
		Vector<Image> delbuf = new Vector<Image>();
		Vector<Integer> dels = new Vector<Integer>();
		Gdx.app.debug("cat-engine", "clear " + path + " - " + textureKeys.size() + " "
				+ textureBuffers.size() + " " + textureSums.size());
		for (int i = 0; i < imgPath.length; i++) {
			for (int k = 0; k < textureKeys.size(); k++) {
				if (textureKeys.get(k).equals(imgPath[i])) {
					if (textureSums.size() > k) {
						int s = textureSums.get(k);
						if (s == 1) {
							del.add(textureKeys.get(k));
							delbuf.add(textureBuffers.get(k));
							dels.add(k);
							textureSums.set(k, 0);
							imgSource[i].recycle();
						} else if (s > 1) {
							textureSums.set(k, s - 1);
						}
					} else {
						Gdx.app.error("cat-engine",
								"===========================================================Clear Image Error "
										+ path);
					}
					break;
				}
			}
		}

		// removeAll drops every element equal to a marked one. Zero counts are then removed by
		// scanning, since their indexes shift as elements go.
		textureKeys.removeAll(del);
		textureBuffers.removeAll(delbuf);
		for (int i = 0; i < textureSums.size(); i++) {
			if (textureSums.get(i) == 0) {
				textureSums.removeElementAt(i);
				// Steps back so the element that shifted into slot i is checked too.
				i--;
			}
		}
		for (int i = 0; i < imgSource.length; i++) {
			imgSource[i] = null;
		}
		imgSource = null;
	}

	/**
	 * Searches the keys linearly for an exact path match. If the load fails, nothing is cached and
	 * null is returned.
	 */
	public Image getTextureFromBuffer(String path) {
		int index = -1;
		for (int i = 0; i < textureKeys.size(); i++) {
			if (textureKeys.get(i).equals(path)) {
				index = i;
				break;
			}
		}
		Image img = null;
		// A hit adds one reference and records its index in loadedIndex. A miss loads the file and,
		// if it loaded, appends path, image and a count of 1 together, so the three lists stay
		// aligned, and loadedIndex becomes -1.
		if (index != -1) {
			textureSums.set(index, textureSums.get(index) + 1);
			loadedIndex = index;
			img = textureBuffers.get(index);
		} else {
			try {
				img = Image.createImage(path);
				textureKeys.add(path);
				textureBuffers.add(img);
				textureSums.add(new Integer(1));
			} catch (IOException e) {
				e.printStackTrace();
			}
			loadedIndex = -1;
		}
		return img;
	}

	@Override
	public String toString() {
		return "frames=" + (frames == null ? "null" : frames.length + "") + " action="
				+ (actions == null ? "null" : actions.length + "");
	}
}
