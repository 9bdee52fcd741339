/*
 * Tests CatImagePackReader and TextureManager against files written into a temporary folder. setUp
 * installs the headless Gdx and points CatFileReader's absolute location at that folder, so bare
 * names such as "a.pak" resolve to files the test has just written; tearDown switches the static
 * read location back to internal for later tests. writePack writes a pack header whose table the
 * reader merges, entry by entry, into parallel arrays.
 */
package com.brivavan.android.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.brivavan.engine.HeadlessGdx;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CatImagePackReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		HeadlessGdx.install();
		// The trailing slash lets a bare file name be joined straight onto the folder path.
		CatFileReader.setAbsoluteSuffix(tmp.getRoot().getPath() + "/");
		CatFileReader.setFileReadLocation(CatFileReader.ABSOLUTE);
	}

	@After
	public void tearDown() {
		CatFileReader.setFileReadLocation(CatFileReader.INTERNAL);
	}

	/** A pack header: entry count, data offset, then name, offset and length per entry. */
	private void writePack(String name, int dataOffset, String... entries) throws IOException {
		DataOutputStream dos = new DataOutputStream(new FileOutputStream(new File(tmp.getRoot(), name)));
		dos.writeShort(entries.length);
		dos.writeInt(dataOffset);
		for (int i = 0; i < entries.length; i++) {
			dos.writeUTF(entries[i]);
			// Entry i starts at i * 10 and is 10 long, so a pack's entries sit back to back: 0,
			// 10, 20.
			dos.writeInt(i * 10);
			dos.writeInt(10);
		}
		dos.close();
	}

	@Test
	public void secondPackIsAppendedWithItsOwnPath() throws IOException {
		writePack("a.pak", 100, "a.png", "b.png");
		writePack("b.pak", 200, "c.png");
		CatImagePackReader reader = new CatImagePackReader();

		reader.addPackedData("a.pak");
		reader.addPackedData("b.pak");

		assertArrayEquals(new String[] { "a.png", "b.png", "c.png" }, reader.names);
		// Each merged entry keeps its own pack path and data offset, so "c.png" reads from b.pak
		// at 200, not from a.pak at 100.
		assertArrayEquals(new String[] { "a.pak", "a.pak", "b.pak" }, reader.packPath);
		assertArrayEquals(new int[] { 0, 10, 0 }, reader.offsets);
		assertArrayEquals(new int[] { 100, 100, 200 }, reader.dataOffset);
	}

	@Test
	public void missingImageIsNotKeptSoItsUnloadIsOnlyAnError() {
		// A missing file gives null; the test passes as long as unloading that name afterwards
		// throws nothing.
		assertNull(TextureManager.loadTexture("missing.png"));
		TextureManager.unloadTexture("missing.png");
	}
}
