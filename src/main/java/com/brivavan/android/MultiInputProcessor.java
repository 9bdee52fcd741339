package com.brivavan.android;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

/**
 * Hands each input event to the registered processors in the order they were registered, until
 * one of them returns true.
 */
public class MultiInputProcessor extends InputMultiplexer {
	public void registerInputProcessor(InputProcessor ip) {
		addProcessor(ip);
	}

	public void unregisterInputProcessor(InputProcessor ip) {
		removeProcessor(ip);
	}
}
