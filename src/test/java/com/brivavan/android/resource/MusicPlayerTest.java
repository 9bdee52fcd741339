/*
 * Tests MusicPlayer and SoundPlayer through java.lang.reflect.Proxy objects that record calls. The
 * first test puts one recording Music into MusicPlayer.musics and checks that play passes on the
 * looping flag it was given. The second replaces Gdx.audio with a recording proxy and checks that
 * each init loads every named file once and disposes what the previous init loaded.
 */
package com.brivavan.android.resource;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.brivavan.engine.Global;
import com.brivavan.engine.HeadlessGdx;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayerTest {
	@Test
	public void playWithVolumeKeepsTheLoopingAsked() {
		final List<Object> looping = new ArrayList<Object>();
		// The handler keeps only setLooping's argument and answers every other call with null.
		Music music = (Music) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Music.class },
				(proxy, method, args) -> {
					if (method.getName().equals("setLooping")) {
						looping.add(args[0]);
					}
					return null;
				});
		MusicPlayer.musics = new Music[] { music };
		Global.enableSound = true;

		MusicPlayer.play(0, 0.5f, false);
		assertEquals("[false]", looping.toString());
	}

	@Test
	public void initLoadsEachFileOnceAndReleasesWhatItReplaces() {
		// Gdx.audio's sounds and tracks only log what is asked of them
		final List<String> calls = new ArrayList<String>();
		HeadlessGdx.install();
		// Each newSound or newMusic call is logged with the file's name and returns a second proxy
		// of that method's return type, which logs its own calls under the same name; so an old
		// sound's dispose shows with its own file name.
		Gdx.audio = (Audio) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Audio.class },
				(audio, load, file) -> {
					final String name = ((FileHandle) file[0]).name();
					calls.add(load.getName() + " " + name);
					return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { load.getReturnType() },
							(proxy, method, args) -> {
								calls.add(method.getName() + " " + name);
								return null;
							});
				});
		try {
			// Names are given without extension and the log shows ".ogg" added; the second
			// SoundPlayer.init disposes BUTTON before loading pick, and the second
			// MusicPlayer.init disposes title before loading class1.
			SoundPlayer.init(new String[] { "epic/sound/BUTTON" });
			MusicPlayer.init(new String[] { "epic/sound/title" }, new boolean[] { false });
			SoundPlayer.init(new String[] { "epic/sound/pick" });
			MusicPlayer.init(new String[] { "epic/sound/class1" }, new boolean[] { true });
		} finally {
			// Cleared in finally so the recording proxy is gone for other tests even if an init
			// throws.
			Gdx.audio = null;
		}
		assertEquals("[newSound BUTTON.ogg, newMusic title.ogg, setLooping title.ogg, dispose BUTTON.ogg, "
				+ "newSound pick.ogg, dispose title.ogg, newMusic class1.ogg, setLooping class1.ogg]", calls.toString());
	}
}
