package com.brivavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.InputAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MultiInputProcessorTest {
	private final List<String> calls = new ArrayList<String>();

	private InputAdapter processor(final String name, final boolean handles) {
		return new InputAdapter() {
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				calls.add(name);
				return handles;
			}
		};
	}

	@Test
	public void forwardsInRegistrationOrderUntilOneHandlesIt() {
		MultiInputProcessor m = new MultiInputProcessor();
		m.registerInputProcessor(processor("hud", false));
		m.registerInputProcessor(processor("root", true));
		m.registerInputProcessor(processor("extra", false));

		assertTrue(m.touchDown(1, 2, 0, 0));
		assertEquals("[hud, root]", calls.toString());
	}

	@Test
	public void unregisteredProcessorGetsNothing() {
		MultiInputProcessor m = new MultiInputProcessor();
		InputAdapter stage = processor("stage", false);
		m.registerInputProcessor(processor("hud", false));
		m.registerInputProcessor(stage);
		m.unregisterInputProcessor(stage);

		m.touchDown(1, 2, 0, 0);
		assertEquals("[hud]", calls.toString());
	}
}
