package com.brivavan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.brivavan.engine.Global;
import com.brivavan.engine.notifier.HeadlessFont;
import com.brivavan.gdx.scenes.scene2d.Stage;
import com.brivavan.j2me.lcdui.Graphics;

import org.junit.Test;

import java.lang.reflect.Field;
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

	/**
	 * The shell with pinch-zoom on over a 1600x960 level, its camera centred on the screen. Its
	 * world stage's batch, made by bare(), only takes the clip, so the zoom can be set without GL.
	 */
	private static StageApplicationAdapter shell() throws Exception {
		StageApplicationAdapter sa = new StageApplicationAdapter() {
			public void initGameSettings() {
			}

			public void render(Graphics g) {
			}
		};
		sa.camera = new OrthographicCamera();
		sa.camera.position.set(Global.halfScrW, Global.halfScrH, 0);
		sa.root = HeadlessFont.bare(CatStage.class);
		Field batch = Stage.class.getDeclaredField("batch");
		batch.setAccessible(true);
		batch.set(sa.root, HeadlessFont.bare(Graphics.class));
		sa.setLimitRect(0, 0, 1600, 960);
		sa.setEnablePinchZoom(true);
		return sa;
	}

	@Test
	public void heldPinchKeepsItsTargetWhileTheZoomEasesTowardIt() throws Exception {
		StageApplicationAdapter sa = shell();
		// a drag measures the spread from where the fingers last were, so the pinch shows on the
		// second drag event
		sa.touchDown(300, 240, 0);
		sa.touchDown(400, 240, 1);
		sa.touchDragged(450, 240, 1);
		sa.touchDragged(450, 240, 1);
		assertEquals(1.5f, sa.targetPinchZoom, 1e-4f);

		// render eases the zoom a step; the fingers hold where they are
		sa.setScreenScale(1.25f);
		sa.touchDragged(450, 240, 1);
		assertEquals(1.5f, sa.targetPinchZoom, 1e-4f);
	}

	@Test
	public void secondFingerAfterAPanPinchesFromItsRealDistance() throws Exception {
		StageApplicationAdapter sa = shell();
		// touches come in world coordinates: one finger pans the camera 100 to the right
		sa.touchDown(300, 240, 0);
		sa.touchDragged(200, 240, 0);
		assertEquals(500, sa.camera.position.x, 0);

		// the second finger goes down at screen x 400, world x 500, and holds still
		sa.touchDown(500, 240, 1);
		sa.touchDragged(500, 240, 1);
		sa.touchDragged(500, 240, 1);
		assertEquals(1f, sa.targetPinchZoom, 1e-4f);
	}
}
