/*
 * Holds one libGDX Music per track path and controls the tracks by index or by name. Name lookups
 * append the suffix when it is missing, optionally map the name through replace, then act on the
 * first track whose path ends with it; a name with no match does nothing. init loads the tracks
 * through CatFileReader and must run before any play, pause or stop call.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.brivavan.engine.Global;

public class MusicPlayer {

	public static Music[] musics;
	public static String[] musicResStr;
	public static String suffix = ".ogg";

	/**
	 * Alias table read by index: a name equal to replace[i] is swapped for musicResStr[i], so its
	 * entries must line up with the track list.
	 */
	public static String[] replace;

	/**
	 * Same lookup as play(String) but without the Global.enableSound check, so the track starts
	 * even when sound is off.
	 */
	public static void forcePlay(String resName) {
		if (!resName.endsWith(suffix)) {
			resName = resName + suffix;
		}
		if (replace != null) {
			for (int i = 0; i < replace.length; i++) {
				if (replace[i].equals(resName)) {
					resName = musicResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < musicResStr.length; i++) {
			if (musicResStr[i].endsWith(resName)) {
				play(i);
				break;
			}
		}
	}

	/**
	 * Paths are used as given, without the suffix appended, and every track loops.
	 */
	public static void init(String[] musicResStr) {
		MusicPlayer.musicResStr = musicResStr;

		// The tracks of an earlier list are released before they are replaced.
		if (musics != null) {
			for (int i = 0; i < musics.length; i++) {
				musics[i].dispose();
			}
		}
		musics = new Music[MusicPlayer.musicResStr.length];
		for (int i = 0; i < musics.length; i++) {
			musics[i] = Gdx.audio.newMusic(CatFileReader.read(MusicPlayer.musicResStr[i]));
			musics[i].setLooping(true);
		}

	}

	public static void init(String[] musicResStr, boolean[] islooping) {
		// An empty list returns before anything is replaced, so the earlier tracks stay loaded.
		if (musicResStr.length == 0) {
			return;
		}
		for (int i = 0; i < musicResStr.length; i++) {
			if (!musicResStr[i].endsWith(suffix)) {
				// The suffix is written back into the caller's array, which is then kept as
				// musicResStr.
				musicResStr[i] = musicResStr[i] + suffix;
			}
		}

		MusicPlayer.musicResStr = musicResStr;
		// The tracks of an earlier list are released before they are replaced.
		if (musics != null) {
			for (int i = 0; i < musics.length; i++) {
				musics[i].dispose();
			}
		}
		musics = new Music[MusicPlayer.musicResStr.length];
		for (int i = 0; i < musics.length; i++) {
			musics[i] = Gdx.audio.newMusic(CatFileReader.read(MusicPlayer.musicResStr[i]));
			// islooping needs at least as many entries as musicResStr.
			musics[i].setLooping(islooping[i]);
		}

	}

	public static void pause(int index) {
		musics[index].pause();
	}

	/**
	 * Unlike the other name lookups, this one skips the replace table.
	 */
	public static void pause(String resName) {
		if (!resName.endsWith(suffix)) {
			resName = resName + suffix;
		}
		for (int i = 0; i < musicResStr.length; i++) {
			if (musicResStr[i].endsWith(resName)) {
				pause(i);
				break;
			}
		}
	}

	/**
	 * Plays regardless of Global.enableSound; the checked variants are play(int, float, boolean)
	 * and play(String).
	 */
	public static void play(int index) {
		musics[index].play();
	}

	public static void play(int index, float volume, boolean isLooping) {
		if (!Global.enableSound)
			return;

		musics[index].setVolume(volume);
		musics[index].setLooping(isLooping);
		musics[index].play();
	}

	public static void play(String resName) {
		if (!Global.enableSound)
			return;

		if (!resName.endsWith(suffix)) {
			resName = resName + suffix;
		}
		if (replace != null) {
			for (int i = 0; i < replace.length; i++) {
				if (replace[i].equals(resName)) {
					resName = musicResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < musicResStr.length; i++) {
			if (musicResStr[i].endsWith(resName)) {
				play(i);
				break;
			}
		}
	}

	public static void setLooping(String resName, boolean isLooping) {
		if (!resName.endsWith(suffix)) {
			resName = resName + suffix;
		}
		if (replace != null) {
			for (int i = 0; i < replace.length; i++) {
				if (replace[i].equals(resName)) {
					resName = musicResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < musicResStr.length; i++) {
			if (musicResStr[i].endsWith(resName)) {
				musics[i].setLooping(isLooping);
				break;
			}
		}
	}

	public static void setReplace(String[] replace) {
		MusicPlayer.replace = replace;
	}

	public static void setSuffix(String suffix) {
		MusicPlayer.suffix = suffix;
	}

	public static void setVolume(int index, float volume) {
		musics[index].setVolume(volume);
	}

	public static void stop(int index) {
		musics[index].stop();
	}

	public static void stop(String resName) {
		if (!resName.endsWith(suffix)) {
			resName = resName + suffix;
		}
		if (replace != null) {
			for (int i = 0; i < replace.length; i++) {
				if (replace[i].equals(resName)) {
					resName = musicResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < musicResStr.length; i++) {
			if (musicResStr[i].endsWith(resName)) {
				stop(i);
				break;
			}
		}
	}

}
