package com.brivavan.engine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;

import java.lang.reflect.Proxy;

/**
 * Gives tests a silent Gdx.app (desktop type) and Gdx.files reading the project's files, without
 * loading natives.
 */
public class HeadlessGdx {
	public static void install() {
		Gdx.files = new LwjglFiles();
		Gdx.app = (Application) Proxy.newProxyInstance(HeadlessGdx.class.getClassLoader(),
				new Class[] { Application.class }, (proxy, method, args) -> {
					if (method.getName().equals("getType")) {
						return Application.ApplicationType.Desktop;
					}
					Class<?> r = method.getReturnType();
					if (r == boolean.class) {
						return false;
					}
					if (r.isPrimitive() && r != void.class) {
						return 0;
					}
					return null;
				});
	}
}
