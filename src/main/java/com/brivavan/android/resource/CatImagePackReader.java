/*
 * Reads the index of image pack files into parallel tables, one row per packed entry: its pack
 * file, name, offset, length and the pack's data offset. Each pack starts with a short entry count
 * and an int data offset shared by all its entries, followed for each entry by a UTF name, an int
 * offset and an int length. The first pack fills the tables and each later pack is appended after
 * the existing rows.
 */
package com.brivavan.android.resource;

import com.badlogic.gdx.utils.StreamUtils;

import java.io.DataInputStream;

public class CatImagePackReader {

	public String[] packPath;
	public String[] names;
	public int[] offsets;
	public int[] lens;

	/**
	 * Holds the owning pack's header data offset at every row, so rows from different packs can
	 * carry different values.
	 */
	public int[] dataOffset;

	public void addPackedData(String packName) {
		// the first pack is loaded directly, later ones are appended
		if(packPath==null) {
			unZip(packName);
			return;
		}

		DataInputStream dis = null;
		try {
			dis = new DataInputStream(CatFileReader.read(packName).read());
			short nr = dis.readShort();
			String[] packPath = new String[nr];
			String[] names = new String[nr];
			int[] offsets = new int[nr];
			int[] lens = new int[nr];

			int[] dataOffset = new int[nr];
			int dataOff = dis.readInt();
			for (int i = 0; i < dataOffset.length; i++) {
				dataOffset[i] = dataOff;
			}

			for (int i = 0; i < nr; i++) {
				packPath[i] = packName;
				names[i] = dis.readUTF();
				offsets[i] = dis.readInt();
				lens[i] = dis.readInt();
			}

			// The locals shadow the fields, so this. names the current tables; with 3 rows held
			// and 2 read, the merged arrays have 5 rows and the new ones land at 3 and 4.
			String[] allNames = new String[this.names.length + names.length];
			int[] allOffsets = new int[this.names.length + names.length];
			int[] allLens = new int[this.names.length + names.length];
			int[] allDataOffset = new int[this.names.length + names.length];
			String[] allPackPath = new String[this.names.length + names.length];

			for (int i = 0; i < this.names.length; i++) {
				allNames[i] = this.names[i];
				allOffsets[i] = this.offsets[i];
				allLens[i] = this.lens[i];
				allDataOffset[i] = this.dataOffset[i];
				allPackPath[i] = this.packPath[i];
			}

			for (int i = this.names.length; i < this.names.length + names.length; i++) {
				allNames[i] = names[i - this.names.length];
				allOffsets[i] = offsets[i - this.names.length];
				allLens[i] = lens[i - this.names.length];
				allDataOffset[i] = dataOffset[i - this.names.length];
				allPackPath[i] = packPath[i - this.names.length];
			}
			// Fields are replaced only after the whole pack is read, so an exception while reading
			// leaves the earlier tables as they were.
			this.names = allNames;
			this.offsets = allOffsets;
			this.lens = allLens;
			this.dataOffset = allDataOffset;
			this.packPath = allPackPath;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(dis);
		}
	}

	/**
	 * Replaces all five tables with the index of the given pack, discarding any earlier rows.
	 */
	public void unZip(String name) {
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(CatFileReader.read(name).read());
			short nr = dis.readShort();
			packPath = new String[nr];
			names = new String[nr];
			offsets = new int[nr];
			lens = new int[nr];
			dataOffset = new int[nr];
			int dataOff = dis.readInt();
			for (int i = 0; i < dataOffset.length; i++) {
				dataOffset[i] = dataOff;
			}

			for (int i = 0; i < nr; i++) {
				packPath[i] = name;
				names[i] = dis.readUTF();
				offsets[i] = dis.readInt();
				lens[i] = dis.readInt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(dis);
		}

	}

}
