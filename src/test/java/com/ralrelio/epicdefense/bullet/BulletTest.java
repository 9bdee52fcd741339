/*
 * Tests bullet helpers on blank generated sprites: the direction and heading math of BaseBullet,
 * reuse in the Animation pool, and the ClearBullet flight. setUp writes four sprites into the temp
 * folder and points spriteRoot there. tearDown releases the Animation and ClearBullet pools so
 * that pooled objects do not pass between tests.
 */
package com.ralrelio.epicdefense.bullet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivavan.engine.HeadlessGdx;
import com.brivavan.engine.Sys;
import com.brivavan.j2me.lcdui.Graphics;
import com.ralrelio.epicdefense.EpicDefenseMapManager;
import com.ralrelio.epicdefense.def.Enemys;
import com.ralrelio.epicdefense.enemy.BaseEnemy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BulletTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final String spriteRoot = Sys.spriteRoot;

	/** An image-less sprite: one empty frame, 21 actions of two 50 ms (one tick) steps. */
	private void sprite(String name) throws IOException {
		// Uses the same layout that SpriteDataTest.read parses: one frame with no areas, then 21
		// actions of two steps.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(tmp.getRoot(), name + ".bin")));
		out.writeByte(0);
		out.writeShort(0);
		out.writeShort(1);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(21);
		for (int a = 0; a < 21; a++) {
			out.writeByte(0);
			out.writeShort(2);
			out.writeInt(50);
			out.writeInt(50);
		}
		out.close();
	}

	@Before
	public void setUp() throws IOException {
		HeadlessGdx.install();
		Sys.spriteRoot = tmp.getRoot().getAbsolutePath() + "/";
		for (String name : new String[] { "Tower_Bullet", "crit", "fx", "other" })
			sprite(name);
		EpicDefenseMapManager.anims.clear();
	}

	@After
	public void tearDown() {
		Animation.releasePool();
		ClearBullet.releasePool();
		Sys.spriteRoot = spriteRoot;
	}

	@Test
	public void calcSpeedAndGetAngleFollowTheTurretsRules() {
		BaseBullet b = new BaseBullet() {
			public void logic() {
			}

			public void paint(Graphics g, float x, float y) {
			}
		};
		// The expected step is (3, 4), the 3-4-5 direction of the offset (30, 40).
		float[] s = b.calcSpeed(0, 0, 30, 40, 7);
		assertEquals(3f, s[0], 1e-5);
		assertEquals(4f, s[1], 1e-5);
		// compass headings on the y-down map: up 0, right 90, down-right 135, down-left 225, left 270
		float[][] to = { { 0, -10 }, { 10, 0 }, { 10, 10 }, { -10, 10 }, { -10, 0 } };
		int[] angles = { 0, 90, 135, 225, 270 };
		for (int i = 0; i < to.length; i++) {
			b.tox = to[i][0];
			b.toy = to[i][1];
			b.getAngle();
			assertEquals(angles[i], b.angle);
		}
	}

	@Test
	public void animationPoolReusesAnEndedEffectOfTheSameSprite() {
		String fx = Sys.spriteRoot + "fx";
		Animation a = Animation.newObject(fx, 3, 5, 6);
		// A live animation is never handed out again; only an ended one is.
		assertNotSame(a, Animation.newObject(fx, 3, 0, 0));
		// The loop is capped at 10 ticks so the test cannot hang if the effect never ends.
		for (int i = 0; i < 10 && !a.dead; i++)
			a.logic();
		assertTrue(a.dead);
		// An ended effect is not reused for a different sprite.
		assertNotSame(a, Animation.newObject(Sys.spriteRoot + "other", 0, 0, 0));
		// The name with .bin still matches the same sprite. The reused object is reset to the new
		// action and position and is no longer dead.
		Animation again = Animation.newObject(fx + ".bin", 4, 7, 8);
		assertSame(a, again);
		assertFalse(again.dead);
		assertEquals(4, again.ani.currActionId);
		assertEquals(7f, again.x, 0);
	}

	@Test
	public void clearBulletSpeedsUpOntoItsTargetAndHitsIt() {
		// The target has no entity or map, only a bean with a height of 20.
		BaseEnemy target = new BaseEnemy(null, null);
		target.bean = new Enemys.EnemysBean();
		target.bean.height = 20;
		target.x = 100;
		target.y = 120;
		target.initHp(100);
		ClearBullet b = ClearBullet.newObject(null, 0, 0, 0, 100, 3, 40, 0, 0, 0, target, 0);
		int ticks = 0;
		while (!b.dead && ticks < 100) {
			b.logic();
			ticks++;
		}
		// 100 px from 3 px a tick growing by 10%: 15 ticks (34 at a steady 3)
		assertEquals(15, ticks);
		// It ends at (100, 100), the target's x and its y minus its height of 20.
		assertEquals(100f, b.x, 0);
		assertEquals(100f, b.y, 0);
		// One hit of 40 takes hp from 100 to 60.
		assertEquals(60f, target.hp, 0);
		assertEquals(8, ((Animation) EpicDefenseMapManager.anims.lastElement()).aniNo);
		// Once the bullet is dead, the pool gives the same object back.
		assertSame(b, ClearBullet.newObject(null, 0, 0, 0, 0, 3, 40, 0, 0, 0, target, 0));
	}
}
