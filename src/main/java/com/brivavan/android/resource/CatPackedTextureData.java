package com.brivavan.android.resource;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Texture data read from one image stored inside an image pack: the len bytes at offset of the
 * pack file hold the encoded image (png, jpg or bmp). Like FileTextureData it is managed, so the
 * texture reads it again when the GL context is lost.
 */
public class CatPackedTextureData implements TextureData {
	private final FileHandle file;
	private final int offset;
	private final int len;
	private final boolean useMipMaps;
	private Format format;
	private Pixmap pixmap;
	private int width, height;
	private boolean isPrepared;

	/**
	 * A null format takes the image's own.
	 */
	public CatPackedTextureData(FileHandle file, int offset, int len, boolean useMipMaps, Format format) {
		this.file = file;
		this.offset = offset;
		this.len = len;
		this.useMipMaps = useMipMaps;
		this.format = format;
	}

	/**
	 * The image bytes of the pack, read without loading the rest of the file.
	 */
	byte[] readBytes() {
		DataInputStream dis = new DataInputStream(file.read());
		try {
			byte[] bytes = new byte[len];
			dis.skipBytes(offset);
			dis.readFully(bytes);
			return bytes;
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading " + len + " bytes at " + offset + " of " + file, e);
		} finally {
			StreamUtils.closeQuietly(dis);
		}
	}

	@Override
	public void prepare() {
		if (isPrepared) throw new GdxRuntimeException("Already prepared");
		pixmap = new Pixmap(readBytes(), 0, len);
		width = pixmap.getWidth();
		height = pixmap.getHeight();
		if (format == null) format = pixmap.getFormat();
		isPrepared = true;
	}

	@Override
	public Pixmap consumePixmap() {
		if (!isPrepared) throw new GdxRuntimeException("Call prepare() before calling consumePixmap()");
		isPrepared = false;
		Pixmap pixmap = this.pixmap;
		this.pixmap = null;
		return pixmap;
	}

	@Override
	public boolean isPrepared() {
		return isPrepared;
	}

	@Override
	public boolean disposePixmap() {
		return true;
	}

	@Override
	public TextureDataType getType() {
		return TextureDataType.Pixmap;
	}

	@Override
	public void consumeCompressedData(int target) {
		throw new GdxRuntimeException("This TextureData implementation does not upload data itself");
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public Format getFormat() {
		return format;
	}

	@Override
	public boolean useMipMaps() {
		return useMipMaps;
	}

	@Override
	public boolean isManaged() {
		return true;
	}
}
