/*
 * Saves and loads one binary record, stored in the file databasePath plus databaseName under
 * libGDX external storage. Writing has two phases: the put methods append typed values to an
 * in-memory buffer, then storeRec writes the whole buffer to the file and replaces its contents.
 * Reading goes through getRec, which returns the file's full bytes, and callers must decode them
 * in the same order the puts were made.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DataBase {
	private String databasePath, databaseName;
	private ByteArrayOutputStream bou;
	private DataOutputStream dou;

	/**
	 * Leaves the paths and the buffer null, so the put methods and storeRec need the two-argument
	 * constructor.
	 */
	public DataBase() {

	}

	public DataBase(String databasePath, String databaseName) {
		this.databasePath = databasePath;
		this.databaseName = databaseName;
		bou = new ByteArrayOutputStream();
		dou = new DataOutputStream(bou);
	}

	public void delete() {
		if (Gdx.files.external(this.databasePath + this.databaseName).exists())
			Gdx.files.external(this.databasePath + this.databaseName).delete();
	}

	public boolean exists() {
		return Gdx.files.external(this.databasePath + this.databaseName).exists();
	}

	public DataInputStream getDataInputStream() {
		byte[] data = getRec();
		if (data == null) {
			return null;
		}
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	/**
	 * Creates the directory if it is missing, then sizes the array with available() and reads it
	 * fully. Any exception, such as a missing file, is printed and null is returned.
	 */
	public byte[] getRec() {
		if (!Gdx.files.external(this.databasePath).exists())
			Gdx.files.external(this.databasePath).mkdirs();

		byte[] data = null;
		DataInputStream rs = null;
		try {
			rs = new DataInputStream(Gdx.files.external(this.databasePath + this.databaseName).read());
			data = new byte[rs.available()];
			rs.readFully(data);
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	public void mk() {

	}
	public void putBool(boolean value) {
		try {
			dou.writeBoolean(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void putByte(byte value) {
		try {
			dou.writeByte(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the low 8 bits are written, so putByte(300) stores 44.
	 */
	public void putByte(int value) {
		try {
			dou.writeByte(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void putByte(short value) {
		try {
			dou.writeByte(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void putChar(char value) {
		try {
			dou.writeChar(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void putFloat(float value) {
		try {
			dou.writeFloat(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void putInt(int value) {
		try {
			dou.writeInt(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void putLong(long value) {
		try {
			dou.writeLong(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps only the low 16 bits, so 70000 is stored as 4464.
	 */
	public void putShort(int value) {
		try {
			dou.writeShort(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void putShort(short value) {
		try {
			dou.writeShort(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a two-byte length followed by modified UTF-8. A string over 65535 encoded bytes
	 * raises UTFDataFormatException, which is printed and not rethrown.
	 */
	public void putUTF(String value) {
		try {
			dou.writeUTF(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void storeRec() {
		try {
			if (!Gdx.files.external(this.databasePath).exists())
				Gdx.files.external(this.databasePath).mkdirs();

			dou.flush();
			bou.flush();
			byte[] data = bou.toByteArray();

			// write(false) opens the file for overwrite rather than append, so a store replaces
			// any earlier record. Any failure is printed and logged, never thrown.
			DataOutputStream rs = new DataOutputStream(Gdx.files.external(this.databasePath + this.databaseName).write(false));
			rs.write(data);
			rs.flush();
			rs.close();
			bou.close();
			dou.close();
			Gdx.app.debug("cat-engine", "Database Phone store to "+Gdx.files.absolute(this.databasePath + this.databaseName).path()+" successful!");
		} catch (Exception e) {
			e.printStackTrace();
			Gdx.app.debug("cat-engine", "Database Phone store to "+Gdx.files.absolute(this.databasePath + this.databaseName).path()+" failed!");
		}
	}
}
