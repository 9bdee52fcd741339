/*
 * Round-trip tests for ParticleSystemDef. sample builds a definition with a polygon emitter and
 * one initializer and one modifier of each type 0 to 2, and bytes writes a definition to memory.
 * The tests read that data back from a stream or a saved file and compare it byte for byte, use
 * /proc/self/fd to check that save and read(File) leave no descriptor open, and check that each
 * emitter, initializer and modifier type number builds the particle class it stands for.
 */
package com.brivavan.editor.particleeditor.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brivavan.engine.HeadlessGdx;
import com.brivavan.particle.emitter.PolygonParticleEmitter;
import com.brivavan.particle.emitter.RectangleOutlineParticleEmitter;
import com.brivavan.particle.emitter.RectangleParticleEmitter;
import com.brivavan.particle.emitter.RotateRectangleOutlineParticleEmitter;
import com.brivavan.particle.emitter.RotateRectangleParticleEmitter;
import com.brivavan.particle.initializer.DCircleInitializer;
import com.brivavan.particle.initializer.DGradualColorInitializer;
import com.brivavan.particle.initializer.DInjectionInitializer;
import com.brivavan.particle.modifier.DAttractorModifier;
import com.brivavan.particle.modifier.DColorChangeModifier;
import com.brivavan.particle.modifier.DPosChangeModifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParticleSystemDefTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Comparing two of these arrays compares every field write emits, in order.
	 */
	static byte[] bytes(ParticleSystemDef def) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		def.write(new DataOutputStream(b));
		return b.toByteArray();
	}

	/**
	 * One of every initializer and modifier; no image regions, so reading loads no texture.
	 */
	static ParticleSystemDef sample() {
		ParticleSystemDef def = new ParticleSystemDef();
		def.pMinRate = 20;
		def.pMaxRate = 40;
		def.pMaxParticles = 64;
		def.imgName = "none.png";
		// An empty region array, so the definition carries no image data.
		def.imgSource = new TextureRegion[0];
		def.emitter = new EmitterDef();
		def.emitter.type = EmitterDef.POLYGON;
		def.emitter.pathX = new float[] { 1, 2 };
		def.emitter.pathY = new float[] { 3, 4 };
		// Types 0, 1 and 2 each get one initializer and one modifier; the other fields get fixed
		// non-zero values, so a field that read skips would change the rewritten bytes.
		for (int t = 0; t < 3; t++) {
			InitializerDef i = new InitializerDef();
			i.type = t;
			i.heading = 1;
			i.speed = 2;
			i.rotateSpeed = 3;
			i.colorBegin = 0xff102030;
			i.maxValue = 1;
			def.initializers.add(i);
			ModifierDef m = new ModifierDef();
			m.type = t;
			m.centerX = 5;
			m.acceleration = 6;
			m.colorEnd = 0xff405060;
			m.toTime = 7;
			def.modifiers.add(m);
		}
		return def;
	}

	@Test
	public void definitionReadsBackAsWritten() throws IOException {
		HeadlessGdx.install();
		byte[] written = bytes(sample());
		ParticleSystemDef back = new ParticleSystemDef().read(new ByteArrayInputStream(written), true);
		// Rewriting the copy gives the same bytes, so read recovers every field that write emits.
		assertArrayEquals(written, bytes(back));
		// sample never sets multiplie; the test expects it to be true on the copy read back.
		assertTrue(back.emitter.multiplie);
		assertEquals(3, back.modifiers.size());
	}

	/**
	 * Whether this process holds the file open (Linux: /proc/self/fd).
	 */
	public static boolean isOpen(File file) throws IOException {
		// Canonical path, because the links under /proc/self/fd point at resolved paths; a temp
		// folder reached through a symlink would otherwise never match.
		Path target = file.getCanonicalFile().toPath();
		// Each entry is a symbolic link from a descriptor number to the file that descriptor has
		// open.
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds) {
				// A descriptor can close between listing and reading its link, the directory
				// stream's own among them; such an entry is skipped.
				try {
					if (Files.readSymbolicLink(fd).equals(target)) {
						return true;
					}
				} catch (IOException closedMeanwhile) {
				}
			}
		}
		return false;
	}

	@Test
	public void savingAndReadingAFileCloseIt() throws IOException {
		HeadlessGdx.install();
		File file = tmp.newFile("sparks.pst");
		// save returns true when it wrote the file; isOpen false right after shows save closed its
		// stream, and the second check does the same for read(File).
		assertTrue(sample().save(file));
		assertFalse(isOpen(file));
		assertEquals(3, new ParticleSystemDef().read(file).initializers.size());
		assertFalse(isOpen(file));
	}

	@Test
	public void eachDefinitionBuildsTheClassItDescribes() {
		EmitterDef e = new EmitterDef();
		Class<?>[] emitters = { RectangleParticleEmitter.class, RectangleOutlineParticleEmitter.class, RotateRectangleParticleEmitter.class,
				RotateRectangleOutlineParticleEmitter.class, PolygonParticleEmitter.class };
		// Type numbers 0 to 4 map in order onto the emitters array.
		for (int t = 0; t <= 4; t++) {
			e.type = t;
			assertEquals(emitters[t], EmitterDef.getEmitter(e).getClass());
		}
		ParticleSystemDef def = sample();
		Class<?>[] initializers = { DInjectionInitializer.class, DCircleInitializer.class, DGradualColorInitializer.class };
		Class<?>[] modifiers = { DAttractorModifier.class, DColorChangeModifier.class, DPosChangeModifier.class };
		// From sample, types 0, 1 and 2 give the injection, circle and gradual-color initializers
		// and the attractor, color-change and position-change modifiers.
		for (int t = 0; t < 3; t++) {
			assertEquals(initializers[t], InitializerDef.getInitializer(def.initializers.get(t)).getClass());
			assertEquals(modifiers[t], ModifierDef.getModifier(null, def.modifiers.get(t)).getClass());
		}
	}
}
