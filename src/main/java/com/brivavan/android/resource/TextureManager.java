/*
 * Keeps a static, reference-counted cache of textures, loaded either from a plain file or from a
 * slice of a packed image file. The cache is three parallel lists that share one index per entry:
 * name, texture and use count. loadTexture looks up the cache, and on a miss it calls getTexture,
 * first with the localized name and then with the plain one. unloadTexture lowers the count and
 * disposes the texture when the count reaches its last use. setUseImagePackage must run before
 * loading for packed images to be found.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.brivavan.engine.Sys;

import java.util.ArrayList;

public class TextureManager {
	private static final boolean buffTexture = true;
	private static final boolean linear = false;
	/**
	 * Entries sit at the same index in all three lists, so every add and remove below touches all
	 * three together.
	 */
	private static ArrayList<String> texturesName = new ArrayList<String>();
	private static ArrayList<Texture> textures = new ArrayList<Texture>();
	/**
	 * Use counts start at 1 and go up by one on each cache hit in loadTexture.
	 */
	private static ArrayList<Integer> texturesSum = new ArrayList<Integer>();
	private static ArrayList<String> tobeLoad = new ArrayList<String>();
	
	public static boolean useImagePackage = false;
	public static boolean useRGBA4444 = false;
	
	public static CatImagePackReader reader = new CatImagePackReader();

	/**
	 * Disposes every texture whatever its count, so any texture handed out earlier is disposed
	 * too.
	 */
	public static void clear() {
		for (int i = 0; i < textures.size(); i++) {
			textures.get(i).dispose();
		}
		texturesName.clear();
		textures.clear();
		texturesSum.clear();
	}

	/**
	 * Pack lookup runs only once reader.names has been filled by setUseImagePackage; otherwise the
	 * name is read as a plain file.
	 */
	public static Texture getTexture(final String name, Pixmap.Format format) {
		if (useImagePackage && reader.names != null){

			// The pack is keyed by bare file name: "sprites/ui/btn.png" gives "btn.png"; with no
			// slash, lastIndexOf gives -1 and the whole name is kept.
			String itemname = name.substring(name.lastIndexOf("/")+1, name.length());

			String packPath = null;
			int dataOffset = 0;
			int offset = 0;
			int len = 0;
			
			for (int i=0;i<reader.names.length;i++){
				if (reader.names[i].equals(itemname)){
					packPath = reader.packPath[i];
					dataOffset = reader.dataOffset[i];
					offset = reader.offsets[i];
					len = reader.lens[i];
					break;
				}
			}
			// len stays 0 when no entry matched, so the texture falls back to the named file.
			if (len == 0){
				Gdx.app.error("cat-engine", "No Pcaked Image as \""+itemname+"\"! load image from original file: "+name);
				FileHandle handle = CatFileReader.read(name);
				if (handle == null)return null;
				return new Texture(handle, format, false);
			}
			
			FileHandle handle = CatFileReader.read(packPath);
			if (handle == null)return null;

			// The image bytes start at the pack's data offset plus the entry's own offset and run
			// for len bytes.
			CatPackedTextureData data = new CatPackedTextureData(handle, dataOffset+offset, len, false, format);

			return new Texture(data);
			
		}else{
			FileHandle handle = CatFileReader.read(name);
			if (handle == null)return null;
			return new Texture(handle, format, false);
		}
	}

	public static Texture loadTexture(String name) {
		String name2 = name;
		// With a language index other than 0, every ".png" in the name is replaced by that
		// language's suffix to form the localized name.
		if (Sys.lan != 0) {
			name2 = name.replace(".png", Sys.lanResSuffix[Sys.lan]);
			Gdx.app.debug("cat-engine", "name2=" + name2);
		}
		// A hit under either the plain or the localized name counts as one more use, so each
		// non-null return must be matched by one unload.
		for (int i = 0; i < texturesName.size(); i++) {
			String name_i = texturesName.get(i);
			if (name.equals(name_i)) {
				texturesSum.set(i, texturesSum.get(i).intValue() + 1);
				return textures.get(i);
			} else if (name2.equals(name_i)) {
				texturesSum.set(i, texturesSum.get(i).intValue() + 1);
				return textures.get(i);
			}
		}
		Texture texture = null;
		// The localized file is tried first. The plain name is the fallback, and the entry is
		// stored under whichever name was loaded. When neither file exists, nothing is stored.
		texture = getTexture(name2, useRGBA4444 ? Pixmap.Format.RGBA4444 : Pixmap.Format.RGBA8888);
		if (texture == null) {
			Gdx.app.debug("cat-engine", "loadTexture(" + name + ")");
			texture = getTexture(name, useRGBA4444 ? Pixmap.Format.RGBA4444 : Pixmap.Format.RGBA8888);
			if (texture == null)
				return null;
			textures.add(texture);
			texturesName.add(name);
			texturesSum.add(Integer.valueOf(1));
		} else {
			Gdx.app.debug("cat-engine", "loadTexture(" + name2 + ")");
			textures.add(texture);
			texturesName.add(name2);
			texturesSum.add(Integer.valueOf(1));
		}

		return texture;
	}

	public static void printMemoryUse() {
		Gdx.app.debug("cat-engine", "===============MEMORY USE(TextureManager)=================");
		Gdx.app.debug("cat-engine", "Auth datas with:" + texturesName.size() + " " + textures.size() + " " + texturesSum.size());
		for (int i = 0; i < texturesName.size(); i++) {

			Gdx.app.debug("cat-engine", "name: [" + texturesName.get(i) + "], instance = " + texturesSum.get(i));

		}
		Gdx.app.debug("cat-engine", "=======================END OF PRINT==========================");
	}
	
	public static void setUseImagePackage(String... names){
		useImagePackage = true;
		for (int i=0;i<names.length;i++){
			reader.addPackedData(names[i]);
		}
	}
	
	/**
	 * Finds the entry with indexOf. A count of 1 removes the entry from all three lists, and only
	 * then disposes the texture; a higher count is just lowered by one.
	 */
	public static void unloadTexture(Texture texture) {
		int id = textures.indexOf(texture);
		if (id == -1) {
			Gdx.app.error("cat-engine", "Unload Texture Error: No such texture[" + texture + "]!");
			return;
		}
		int sum = texturesSum.get(id).intValue();
		if (sum == 1) {
			Texture tmp = textures.get(id);
			textures.remove(id);
			texturesName.remove(id);
			texturesSum.remove(id);
			tmp.dispose();
		} else if (sum > 1) {
			texturesSum.set(id, Integer.valueOf(texturesSum.get(id).intValue() - 1));
		}
	}

	/**
	 * The name must be the one the entry was stored under, which is the localized name when that
	 * file loaded. A null name is logged as an error.
	 */
	public static void unloadTexture(String name) {
		Gdx.app.debug("cat-engine", "TextureManager.unloadTexture("+name+")");
		boolean success = false;

		if (name != null)
			for (int i = 0; i < texturesName.size(); i++) {
				if (name.equals(texturesName.get(i))) {
					int sum = texturesSum.get(i).intValue();
					if (sum == 1) {
						Texture tmp = textures.get(i);
						textures.remove(i);
						texturesName.remove(i);
						texturesSum.remove(i);
						tmp.dispose();
						
					} else if (sum > 1) {
						texturesSum.set(i, Integer.valueOf(texturesSum.get(i).intValue() - 1));
					}
					success = true;
				}
			}
		if (success == false) {
			Gdx.app.error("cat-engine", "Unload Texture Error: No such texture[" + name + "]!");
		}
	}
	
	static final String kNoCompressExt[] =
	{
	    ".jpg", ".jpeg", ".png", ".gif",
	    ".wav", ".mp2", ".mp3", ".ogg", ".aac",
	    ".mpg", ".mpeg", ".mid", ".midi", ".smf", ".jet",
	    ".rtttl", ".imy", ".xmf", ".mp4", ".m4a",
	    ".m4v", ".3gp", ".3gpp", ".3g2", ".3gpp2",
	    ".amr", ".awb", ".wma", ".wmv"
	  }; 
	
}
