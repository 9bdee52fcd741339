package com.brivavan.engine.storage;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * State written into a save slot, and read back in the same order.
 */
public interface Saveable {
	void save(DataBase db);

	void load(DataInputStream dis) throws IOException;
}
