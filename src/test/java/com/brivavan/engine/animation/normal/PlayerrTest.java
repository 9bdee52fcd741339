/*
 * Tests the normal package's Playerr with its ActionGroup, Action and Frame, all on the small .bin
 * that writeBin writes into a temp folder with no images. setUp installs the headless Gdx and sets
 * Sys.FRAME_PER_MM to 50, the milliseconds per tick that the frame-time arithmetic below relies
 * on; restore puts the earlier value back. DrawLog records paint calls as strings, so drawing
 * geometry is compared without GL. writeBin and DrawLog are also used by the sprite package's
 * test.
 */
package com.brivavan.engine.animation.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.Sys;
import com.brivavan.engine.util.Rectangle;
import com.brivavan.j2me.lcdui.Graphics;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class PlayerrTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Read when the test instance is made, so restore can put the static back as it was.
	 */
	private final int framePerMm = Sys.FRAME_PER_MM;

	@Before
	public void setUp() {
		HeadlessGdx.install();
		Sys.FRAME_PER_MM = 50;
	}

	@After
	public void restore() {
		Sys.FRAME_PER_MM = framePerMm;
	}

	/**
	 * Writes a sprite .bin naming no images. Module 0 is 8x4, module 1 2x2. Frame 0 places them
	 * at (-4,-4) and (2,1) and has three areas; frame 1 places module 1 at (0,0). Action 0 shows
	 * frame 0 for 100 ms and frame 1 for 50 ms; action 1 shows frame 1.
	 */
	public static String writeBin(File dir) throws IOException {
		File f = new File(dir, "test.bin");
		DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
		out.writeByte(0); // images
		out.writeShort(2); // modules: image, x, y, width, height
		// Module 0 covers (0,0) to 8x4 of image 0 and module 1 sits at (8,0), 2x2.
		short[][] modules = { { 0, 0, 0, 8, 4 }, { 0, 8, 0, 2, 2 } };
		for (short[] m : modules) {
			out.writeByte(m[0]);
			for (int i = 1; i < 5; i++)
				out.writeShort(m[i]);
		}
		out.writeShort(2); // frames
		// Frame 0 has two placements: module 0 at (-4,-4), module 1 at (2,1).
		out.writeShort(2); // placements: module, x, y
		out.writeShort(0);
		out.writeShort(-4);
		out.writeShort(-4);
		out.writeShort(1);
		out.writeShort(2);
		out.writeShort(1);
		out.writeShort(3); // areas: type, x, y, width, height
		// One area of type 0, then two of type 1.
		short[][] areas = { { 0, -3, -2, 6, 4 }, { 1, 0, 0, 2, 2 }, { 1, 4, 6, 2, 4 } };
		for (short[] a : areas) {
			out.writeByte(a[0]);
			for (int i = 1; i < 5; i++)
				out.writeShort(a[i]);
		}
		// Frame 1: one placement, module 1 at (0,0), then zero areas.
		out.writeShort(1);
		out.writeShort(1);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(2); // actions: linked count, frames, then frame index and time
		// Action 0: no linked entries, two frames: frame 0 for 100 ms, then frame 1 for 50 ms.
		out.writeByte(0);
		out.writeShort(2);
		out.writeShort(0);
		out.writeShort(100);
		out.writeShort(1);
		out.writeShort(50);
		// Action 1: no linked entries, one frame: frame 1 for 50 ms.
		out.writeByte(0);
		out.writeShort(1);
		out.writeShort(1);
		out.writeShort(50);
		out.close();
		return f.getAbsolutePath();
	}

	@Test
	public void playsActionByFrameTimes() throws IOException {
		Playerr p = new Playerr(writeBin(tmp.getRoot()));
		final int[] finished = new int[1];
		p.setFinishCallback(new PlayerCallback() {
			public void callback() {
				finished[0]++;
			}
		});
		// With 1 as the second argument, the loop below ends after a single pass through action 0.
		p.setAction(0, 1);
		int[] frames = new int[4];
		for (int i = 0; i < 4; i++) {
			assertFalse(p.isEnd());
			p.playAction();
			frames[i] = p.currentFrameID;
		}
		// 100 ms at 50 ms per tick: two ticks on frame 0, then one on frame 1 ends the loop.
		assertEquals("[0, 0, 1, 0]", java.util.Arrays.toString(frames));
		assertTrue(p.isEnd());
		// The finish callback runs exactly once, and after the end the current frame is frame 0
		// again, as frames[3] shows.
		assertEquals(1, finished[0]);
		assertSame(p.ag.frames[0], p.getCurrFrame());
		p.clear();
	}

	@Test
	public void actionGetFrameLoopsByTicks() throws IOException {
		Playerr p = new Playerr(writeBin(tmp.getRoot()));
		Action a = p.getAction(0);
		// Frame 0 covers ticks 0 and 1 (100 / 50) and frame 1 tick 2, a 3-tick cycle, so tick 3
		// wraps back to frame 0.
		assertSame(p.getFrame(0), a.getFrame(1));
		assertSame(p.getFrame(1), a.getFrame(2));
		assertSame(p.getFrame(0), a.getFrame(3));
		p.clear();
	}

	@Test
	public void readsBoundsAndCollisionAreas() throws IOException {
		Playerr p = new Playerr(writeBin(tmp.getRoot()));
		Frame f = p.getFrame(0);
		Rectangle r = f.getRectangle();
		// Module 0 spans x -4..4 and y -4..0, module 1 x 2..4 and y 1..3; their union is 8 wide
		// and 7 high (y from -4 to 3).
		assertEquals("-4.0 -4.0 8.0 7.0", r.x + " " + r.y + " " + r.width + " " + r.height);
		assertEquals(2f, p.getFrame(1).getRectangle().width, 0);
		// Area 0 starts at x -3 with width 6, centre x 0; area 2 starts at y 6 with height 4,
		// centre y 8.
		assertEquals(0f, f.getCollisionArea(0).centerX(), 0);
		assertEquals(8f, f.getCollisionArea(2).centerY(), 0);
		// Arguments 1 and 2 give two areas, the second being frame 0's third area, collides[2].
		CollisionArea[] cs = f.getCollisionAreas(1, 2);
		assertEquals(2, cs.length);
		assertSame(f.collides[2], cs[1]);
		assertTrue(p.withCollisionBlock(0));
		assertFalse(p.withHurtBlock(1));
		p.clear();
	}

	@Test
	public void sharedGroupKeepsEveryPlayer() throws IOException {
		String path = writeBin(tmp.getRoot());
		List<Playerr> ps = new ArrayList<Playerr>();
		// Seventeen players from one path share one group; after the seventeenth its players array
		// is 32 long and each player sits in the slot of its order.
		for (int i = 0; i < 17; i++)
			ps.add(new Playerr(path));
		ActionGroup ag = ps.get(0).ag;
		assertEquals(32, ag.players.length);
		for (int i = 0; i < 17; i++)
			assertSame(ps.get(i), ag.players[i]);
		for (Playerr p : ps)
			p.clear();
		// Once every player has cleared, the path leaves loadedActionFile.
		assertFalse(Playerr.loadedActionFile.contains(path));
	}

	@Test
	public void autoReleaseDropsGroupsOnTheRenderThread() throws Throwable {
		String path = writeBin(tmp.getRoot());
		Playerr p = new Playerr(path);
		// The sprite package's Playerr reads the same file into its own loadedActionFile.
		com.brivavan.engine.animation.sprite.Playerr s = new com.brivavan.engine.animation.sprite.Playerr(path);
		// Reached by reflection because the sprite class's finalize is not accessible from this
		// package.
		Method spriteFinalize = s.getClass().getDeclaredMethod("finalize");
		spriteFinalize.setAccessible(true);
		final List<Runnable> posted = new ArrayList<Runnable>();
		// postRunnable only queues its argument, so the test decides when the posted work runs.
		Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Application.class },
				(proxy, m, args) -> {
					if (m.getName().equals("postRunnable"))
						posted.add((Runnable) args[0]);
					return null;
				});
		// autoRelease is static on both classes and is switched off again in finally.
		Playerr.autoRelease = com.brivavan.engine.animation.sprite.Playerr.autoRelease = true;
		try {
			// finalize runs on the finalizer thread: the shared lists wait for the render thread.
			p.finalize();
			spriteFinalize.invoke(s);
			// Right after finalize both paths are still loaded: removal waits in the posted
			// runnables, and running them drops both.
			assertTrue(Playerr.loadedActionFile.contains(path));
			assertTrue(com.brivavan.engine.animation.sprite.Playerr.loadedActionFile.contains(path));
			for (Runnable r : posted)
				r.run();
			assertFalse(Playerr.loadedActionFile.contains(path));
			assertFalse(com.brivavan.engine.animation.sprite.Playerr.loadedActionFile.contains(path));
		} finally {
			Playerr.autoRelease = com.brivavan.engine.animation.sprite.Playerr.autoRelease = false;
		}
	}

	/** Records draw calls; made without running the GL constructors. */
	public static class DrawLog extends Graphics {
		/**
		 * Set in create rather than by an initializer, since allocateInstance runs no
		 * initializers.
		 */
		public List<String> calls;

		@Override
		public void draw(TextureRegion region, float x, float y, float originX, float originY,
				float width, float height, float scaleX, float scaleY, float rotation) {
			calls.add("draw " + x + "," + y + " o" + originX + "," + originY + " " + width + "x"
					+ height + " s" + scaleX + "," + scaleY + " r" + rotation);
		}

		@Override
		public void setBlendFunction(int src, int dst) {
			calls.add("blend " + src + "," + dst);
		}

		@Override
		public void setColor(float r, float g, float b, float a) {
			// Only alpha is kept; colours are not logged.
			this.a = a;
		}

		public static DrawLog create() throws Exception {
			// Unsafe.allocateInstance makes the object without running any constructor, so
			// Graphics' GL setup never runs; the Unsafe instance is read from its theUnsafe field.
			Class<?> unsafe = Class.forName("sun.misc.Unsafe");
			Field f = unsafe.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			DrawLog g = (DrawLog) unsafe.getMethod("allocateInstance", Class.class).invoke(f.get(null),
					DrawLog.class);
			g.calls = new ArrayList<String>();
			return g;
		}
	}

	@Test
	public void paintsModulesAboutFrameOrigin() throws Exception {
		Playerr p = new Playerr(writeBin(tmp.getRoot()));
		DrawLog g = DrawLog.create();
		// With true, frame 1 is logged after blend 770,1, and module 1 is drawn at (100,50),
		// unscaled, with its 2x2 centre as origin.
		p.getFrame(1).paintFrame(g, 100, 50, true);
		// Scale 2 about the origin moves the centre of module 0 from (0,-2) to (0,-4); the 8x4
		// quad, scaled about its own centre, starts at (100-4, 50-4-2).
		p.getFrame(0).paintFrame(g, 100, 50, 0, false, 2, 2);
		// Turning about the origin: the quad stays unscaled and the origin is the frame origin,
		// measured from the module's bottom-left with y up.
		p.getFrame(0).paintFrame(g, 100, 50, 90, true, 1, 1);
		// Module 1 in the scaled call: its centre (3,2) doubles to (6,4), so the 2x2 quad starts
		// at (105,53). In the rotated call it starts at (102,51) with origin (0-2, 3), 3 being the
		// frame origin's height above the module's bottom edge at y 3.
		assertEquals("[blend 770,1, draw 100.0,50.0 o1.0,1.0 2.0x2.0 s1.0,1.0 r0.0, blend 770,771, "
				+ "draw 96.0,44.0 o4.0,2.0 8.0x4.0 s2.0,2.0 r0.0, draw 105.0,53.0 o1.0,1.0 2.0x2.0 s2.0,2.0 r0.0, "
				+ "draw 96.0,46.0 o4.0,0.0 8.0x4.0 s1.0,1.0 r90.0, draw 102.0,51.0 o-2.0,3.0 2.0x2.0 s1.0,1.0 r90.0]",
				g.calls.toString());
		p.clear();
	}
}
