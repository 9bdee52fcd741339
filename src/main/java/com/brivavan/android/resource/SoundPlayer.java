/*
 * Loads short sound effects by path and plays them under rate limits kept in parallel per-sound
 * arrays: last start time, length, minimum gap between starts and optional slots for overlapping
 * copies. A global busy count, taken from those start times and lengths, drops new plays once
 * maxSndSum sounds are still running. Name-based calls resolve to an index by appending the suffix
 * and consulting replace. getVolume turns a distance into a falloff volume once setSoundCenter
 * enables it. init must run before playback and before per-sound lengths or slots are set.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.Global;

import java.io.File;

public class SoundPlayer {

	private static boolean enableCenterSnd;
	/**
	 * effectRadius2 is the square of the range, and getVolume compares its argument against that
	 * squared value.
	 */
	private static float centerX, centerY, effectRadius, effectRadius2, minSnd;

	public static String[] replace;

	/**
	 * Milliseconds, compared with differences of System.currentTimeMillis; init sets every entry
	 * to zero.
	 */
	public static long[] sndLength;
	public static long[] minDivide;
	/**
	 * Start times of overlapping copies for each sound; a null row means copies are not capped.
	 */
	public static long[][] multiSum;
	private static long[] lastPlayTime;
	public static String[] sndResStr;
	public static Sound[] snds;
	public static String suffix = ".ogg";
	/**
	 * The default can never be reached, so the busy check passes until setMaxSndSum lowers it.
	 */
	public static int maxSndSum = Integer.MAX_VALUE;

	private static float volume = 1;

	/**
	 * With range 10 the squared radius is 100, so a distance of 25 gives (100-25)/100 = 0.75,
	 * raised to minSnd if lower; beyond 100 it returns minSnd, and with falloff off it returns 1.
	 */
	public static float getVolume(float distance) {
		if (!enableCenterSnd)
			return 1f;

		if (distance > effectRadius2) {
			return minSnd;
		}
		float snd = (effectRadius2 - distance) / effectRadius2;
		if (snd < minSnd)
			snd = minSnd;
		return snd;
	}

	public static void init(String[] sndResStr) {
		// An empty list returns before anything is replaced, keeping the earlier sounds and
		// tables.
		if (sndResStr.length == 0) {
			return;
		}
		for (int i = 0; i < sndResStr.length; i++) {
			if (!sndResStr[i].endsWith(suffix))
				sndResStr[i] = sndResStr[i] + suffix;
		}

		SoundPlayer.sndResStr = sndResStr;
		
		// The sounds of an earlier list are released before they are replaced.
		if (snds != null) {
			for (int i = 0; i < snds.length; i++) {
				if (snds[i] != null)
					snds[i].dispose();
			}
		}
		snds = new Sound[SoundPlayer.sndResStr.length];
		// Start times begin at zero, so each sound's first play passes the gap and length checks.
		lastPlayTime = new long[SoundPlayer.sndResStr.length];

		sndLength = new long[SoundPlayer.sndResStr.length];
		minDivide = new long[SoundPlayer.sndResStr.length];
		// Rows start null; setMultiSum must be called after init to cap overlap.
		multiSum = new long[SoundPlayer.sndResStr.length][];

		for (int i = 0; i < snds.length; i++) {
			// Each load has its own try, so a failed sound stays null and is skipped by play while
			// the rest still load.
			try {
				snds[i] = Gdx.audio.newSound(CatFileReader.read(SoundPlayer.sndResStr[i]));
				Gdx.app.debug("cat-engine","new sound "+SoundPlayer.sndResStr[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		for (int i = 0; i < snds.length; i++) {
			try {
				FileHandle fHandle = CatFileReader.read(SoundPlayer.sndResStr[i]);
				File f = new File(fHandle.path());

				// Any sound left null by the first pass is loaded once more.
				if (snds[i] == null)
					snds[i] = Gdx.audio.newSound(CatFileReader.read(SoundPlayer.sndResStr[i]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static void play(int index, boolean isLooping) {
		play(index, isLooping, false);
	}

	public static void play(int index, boolean isLooping, float volume) {
		if (!Global.enableSound)
			return;
		if (volume <= 0)
			return;

		play(index, isLooping, volume, false);
	}

	/**
	 * isLooping does not loop the sound; it only chooses which start rules apply.
	 */
	public static void play(int index, boolean isLooping, float volume, boolean force) {
		if (!Global.enableSound)
			return;
		if (volume <= 0)
			return;

		// unless forced, skip when too many sounds are still playing
		if (!force) {
			int currentPlays = 0;
			long currentTime = System.currentTimeMillis();
			for (int i = 0; i < lastPlayTime.length; i++) {
				if (currentTime - lastPlayTime[i] < sndLength[i]) {
					currentPlays++;
				}
			}
			if (currentPlays >= maxSndSum) {
				return;
			}
		}
		// Every start needs more than minDivide ms since the last one, and a non-looping start
		// also waits until the previous one has run its full length.
		if (snds[index] != null && System.currentTimeMillis() - lastPlayTime[index] > minDivide[index]) {
			if (!isLooping && System.currentTimeMillis() - lastPlayTime[index] > sndLength[index]) {
				snds[index].play(volume);
				lastPlayTime[index] = System.currentTimeMillis();
			} else if (isLooping) {
				// With slots, the oldest slot is reused only once its copy has finished: length
				// 500 and slots [1000, 1300] at time 1600 give 1500 < 1600, so the sound plays and
				// slot 0 becomes 1600.
				if (multiSum[index] != null) {
					long min = Long.MAX_VALUE;
					int minPos = 0;
					for (int i = 0; i < multiSum[index].length; i++) {
						if (multiSum[index][i] < min) {
							min = multiSum[index][i];
							minPos = i;
						}
					}
					if (sndLength[index] + min < System.currentTimeMillis()) {
						snds[index].play(volume);
						multiSum[index][minPos] = System.currentTimeMillis();
						lastPlayTime[index] = System.currentTimeMillis();
					}
				} else {
					// Without slots, a looping start is limited only by minDivide.
					snds[index].play(volume);
					lastPlayTime[index] = System.currentTimeMillis();
				}
			}
		}

	}

	/**
	 * Same rules as the four-argument play, but at the base volume set by setBaseVolume.
	 */
	public static void play(int index, boolean isLooping, boolean force) {
		if (!Global.enableSound)
			return;

		// unless forced, skip when too many sounds are still playing
		if (!force) {
			int currentPlays = 0;
			long currentTime = System.currentTimeMillis();
			for (int i = 0; i < lastPlayTime.length; i++) {
				if (currentTime - lastPlayTime[i] < sndLength[i]) {
					currentPlays++;
				}
			}
			if (currentPlays >= maxSndSum) {
				return;
			}
		}
		if (snds[index] != null && System.currentTimeMillis() - lastPlayTime[index] > minDivide[index]) {
			if (!isLooping && System.currentTimeMillis() - lastPlayTime[index] > sndLength[index]) {
				snds[index].play(SoundPlayer.volume);
				lastPlayTime[index] = System.currentTimeMillis();
			} else if (isLooping) {
				if (multiSum[index] != null) {
					long min = Long.MAX_VALUE;
					int minPos = 0;
					for (int i = 0; i < multiSum[index].length; i++) {
						if (multiSum[index][i] < min) {
							min = multiSum[index][i];
							minPos = i;
						}
					}
					if (sndLength[index] + min < System.currentTimeMillis()) {
						snds[index].play(SoundPlayer.volume);
						multiSum[index][minPos] = System.currentTimeMillis();
						lastPlayTime[index] = System.currentTimeMillis();
					}
				} else {
					snds[index].play(SoundPlayer.volume);
					lastPlayTime[index] = System.currentTimeMillis();
				}
			}
		}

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
					resName = sndResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < sndResStr.length; i++) {
			if (sndResStr[i].endsWith(resName)) {
				// Name calls without a looping flag go through the overlap rules.
				play(i, true);
				break;
			}
		}
	}

	public static void play(String resName, float volume) {
		if (!Global.enableSound)
			return;
		if (volume <= 0)
			return;
		if (!resName.endsWith(suffix)) {
			resName = resName + suffix;
		}
		if (replace != null) {
			for (int i = 0; i < replace.length; i++) {
				if (replace[i].equals(resName)) {
					resName = sndResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < sndResStr.length; i++) {
			if (sndResStr[i].endsWith(resName)) {
				play(i, true, volume);
				break;
			}
		}
	}

	public static void play(String resName, boolean isLooping) {
		if (!Global.enableSound)
			return;
		if (!resName.endsWith(suffix)) {
			resName = resName + suffix;
		}
		if (replace != null) {
			for (int i = 0; i < replace.length; i++) {
				if (replace[i].equals(resName)) {
					resName = sndResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < sndResStr.length; i++) {
			if (sndResStr[i].endsWith(resName)) {
				play(i, isLooping);
				break;
			}
		}
	}

	public static void play(String resName, boolean isLooping, float volume) {
		if (!Global.enableSound)
			return;
		if (volume <= 0)
			return;
		// This variant matches resName exactly as given, without appending the suffix or
		// consulting replace.
		for (int i = 0; i < sndResStr.length; i++) {
			if (sndResStr[i].endsWith(resName)) {
				play(i, isLooping, volume, false);
				break;
			}
		}
	}

	public static void play(String resName, boolean isLooping, boolean force) {
		if (!Global.enableSound)
			return;
		if (!resName.endsWith(suffix)) {
			resName = resName + suffix;
		}
		if (replace != null) {
			for (int i = 0; i < replace.length; i++) {
				if (replace[i].equals(resName)) {
					resName = sndResStr[i];
					break;
				}
			}
		}
		for (int i = 0; i < sndResStr.length; i++) {
			if (sndResStr[i].endsWith(resName)) {
				play(i, isLooping, force);
				break;
			}
		}
	}

	public static void setBaseVolume(float volume) {
		SoundPlayer.volume = volume;
	}

	public static void setMaxSndSum(int count) {
		maxSndSum = count;
	}

	public static void setMultiSum(int i, int length) {
		// Replaces the slots of sound i with length zeroed start times, allowing up to length
		// overlapping copies; a later init discards them.
		multiSum[i] = new long[length];
	}

	public static void setReplace(String[] replace) {
		SoundPlayer.replace = replace;
	}

	public static void setSndLength(int i, long length) {
		sndLength[i] = length;
	}

	/**
	 * The array needs an entry for every loaded sound, since the busy check reads sndLength at
	 * each lastPlayTime index.
	 */
	public static void setSndLength(long[] sndLength) {
		SoundPlayer.sndLength = sndLength;
	}

	public static void setSoundCenter(boolean enable, float cx, float cy, float range, float min) {
		enableCenterSnd = enable;
		centerX = cx;
		centerY = cy;
		effectRadius = range;
		effectRadius2 = effectRadius * effectRadius;
		minSnd = min;
	}

	public static void setSuffix(String suffix) {
		SoundPlayer.suffix = suffix;
	}
}
