/*
 * Does the same two-phase record store as DataBase, but on libGDX local storage. It declares its
 * own private path, name and buffer fields, and both of its constructors leave the parent's copies
 * null. Every public method of DataBase is overridden here to use these fields instead, so puts go
 * to this buffer and storeRec writes it to the local file.
 */
package com.brivavan.engine.storage;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DataBasePhone extends DataBase {
	private String databasePath, databaseName;
	private ByteArrayOutputStream bou;
	private DataOutputStream dou;

	public DataBasePhone() {

	}

	public DataBasePhone(String databasePath, String databaseName) {
		this.databasePath = databasePath;
		this.databaseName = databaseName;
		bou = new ByteArrayOutputStream();
		dou = new DataOutputStream(bou);
	}

	@Override
	public void delete() {
		if (Gdx.files.local(this.databasePath + this.databaseName).exists())
			Gdx.files.local(this.databasePath + this.databaseName).delete();
	}

	@Override
	public boolean exists() {
		return Gdx.files.local(this.databasePath + this.databaseName).exists();
	}

	/**
	 * Returns null instead of a stream when the record could not be read.
	 */
	@Override
	public DataInputStream getDataInputStream() {
		byte[] data = getRec();
		if (data == null) {
			return null;
		}
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	/**
	 * Makes the directory, then reads the whole local file into an array sized by available(). It
	 * prints any exception and returns null.
	 */
	@Override
	public byte[] getRec() {
		if (!Gdx.files.local(this.databasePath).exists())
			Gdx.files.local(this.databasePath).mkdirs();

		byte[] data = null;
		DataInputStream rs = null;
		try {
			rs = new DataInputStream(Gdx.files.local(this.databasePath + this.databaseName).read());
			data = new byte[rs.available()];
			rs.readFully(data);
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	@Override
	public void mk() {
	}
	@Override
	public void putBool(boolean value) {
		try {
			dou.writeBoolean(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putByte(byte value) {
		try {
			dou.writeByte(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes only the low byte, so putByte(-1) and putByte(255) store the same value.
	 */
	@Override
	public void putByte(int value) {
		try {
			dou.writeByte(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putByte(short value) {
		try {
			dou.writeByte(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putChar(char value) {
		try {
			dou.writeChar(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putFloat(float value) {
		try {
			dou.writeFloat(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putInt(int value) {
		try {
			dou.writeInt(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putLong(long value) {
		try {
			dou.writeLong(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Truncates to 16 bits, like the short overload.
	 */
	@Override
	public void putShort(int value) {
		try {
			dou.writeShort(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void putShort(short value) {
		try {
			dou.writeShort(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prefixes a two-byte length. An encoded string over 65535 bytes fails with
	 * UTFDataFormatException, which is printed and not rethrown.
	 */
	@Override
	public void putUTF(String value) {
		try {
			dou.writeUTF(value);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void storeRec() {
		try {
			if (!Gdx.files.local(this.databasePath).exists())
				Gdx.files.local(this.databasePath).mkdirs();

			// toByteArray takes everything put so far. write(false) then replaces the local file
			// instead of appending to it.
			dou.flush();
			bou.flush();
			byte[] data = bou.toByteArray();

			DataOutputStream rs = new DataOutputStream(Gdx.files.local(this.databasePath + this.databaseName).write(false));
			rs.write(data);
			rs.flush();
			rs.close();
			bou.close();
			dou.close();
			// Both outcomes are only logged at debug level under the cat-engine tag, since
			// exceptions are caught and printed here.
			Gdx.app.debug("cat-engine", "Database store to "+Gdx.files.local(this.databasePath + this.databaseName).path()+" successful!");
		} catch (Exception e) {
			e.printStackTrace();
			Gdx.app.debug("cat-engine", "Database store to "+Gdx.files.local(this.databasePath + this.databaseName).path()+" failed!");
		}
	}
}
