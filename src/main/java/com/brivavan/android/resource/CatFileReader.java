/*
 * Resolves a relative resource path to a libGDX file handle under one of three roots chosen by
 * readLocation, and returns null instead of a handle when the file is missing; the players and the
 * pack reader in this package load through read.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class CatFileReader {
	
	public static String externalSuffix = "/sdcard/";
	public static String absoluteSuffix = "/sdcard/";

	public static final int INTERNAL = 0;
	public static final int EXTERNAL = 1;
	public static final int ABSOLUTE = 2;
	/**
	 * Left at zero this selects INTERNAL, and any value other than the three constants also falls
	 * back to internal files.
	 */
	public static int readLocation;

	public static boolean exists(String path) {
		return read(path)!=null;
	}

	public static FileHandle read(String path) {
		FileHandle fHandle = null;
		switch (readLocation) {
		case INTERNAL:
			fHandle = Gdx.files.internal(path);
			break;
		case EXTERNAL:
			// The suffix is joined with no separator, so "/sdcard/" plus "a.ogg" gives
			// "/sdcard/a.ogg".
			fHandle = Gdx.files.external(externalSuffix + path);
			break;
		case ABSOLUTE:
			fHandle = Gdx.files.absolute(absoluteSuffix + path);
			break;
		default:
			fHandle = Gdx.files.internal(path);
			break;
		}
		if (!fHandle.exists()) {
			return null;
		}
		return fHandle;
	}
	
	public static void setAbsoluteSuffix(String absoluteSuffix) {
		CatFileReader.absoluteSuffix = absoluteSuffix;
	}

	public static void setExternalSuffix(String externalSuffix) {
		CatFileReader.externalSuffix = externalSuffix;
	}

	public static void setFileReadLocation(int location) {
		readLocation = location;
	}

}
