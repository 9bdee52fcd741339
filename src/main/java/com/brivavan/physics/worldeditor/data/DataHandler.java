/*
 * Base for every saved record: subclasses read and write their own fields, and writeCollection
 * stores a count followed by each element's own write output, in vector order.
 */
package com.brivavan.physics.worldeditor.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public abstract class DataHandler {
	public abstract void read(DataInputStream in) throws Exception;

	public abstract void write(DataOutputStream out) throws Exception;

	public void writeCollection(DataOutputStream out, Vector dataVector) throws Exception {
		out.writeInt(dataVector.size());

		for (int i = 0; i < dataVector.size(); i++) {
			DataHandler data = (DataHandler) dataVector.get(i);

			data.write(out);
		}
	}
}
