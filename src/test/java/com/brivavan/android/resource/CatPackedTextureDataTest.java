/*
 * Checks that CatPackedTextureData reads only its slice of a pack file: the file pads three bytes
 * on each side with 9s, and readBytes must return just the middle bytes.
 */
package com.brivavan.android.resource;

import static org.junit.Assert.assertArrayEquals;

import com.badlogic.gdx.files.FileHandle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CatPackedTextureDataTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsOnlyTheImageBytesOfThePack() throws IOException {
		File pack = tmp.newFile("img.pak");
		FileOutputStream out = new FileOutputStream(pack);
		out.write(new byte[] { 9, 9, 9, 1, 2, 3, 9, 9 });
		out.close();

		// Offset and length are both 3 here, so the slice is bytes 3 to 5 of the file: {1, 2, 3}.
		CatPackedTextureData data = new CatPackedTextureData(new FileHandle(pack), 3, 3, false, null);
		assertArrayEquals(new byte[] { 1, 2, 3 }, data.readBytes());
	}
}
