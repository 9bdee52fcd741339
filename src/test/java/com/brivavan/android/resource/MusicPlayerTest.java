package com.brivavan.android.resource;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.audio.Music;
import com.brivavan.engine.Global;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayerTest {
	@Test
	public void playWithVolumeKeepsTheLoopingAsked() {
		final List<Object> looping = new ArrayList<Object>();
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
}
