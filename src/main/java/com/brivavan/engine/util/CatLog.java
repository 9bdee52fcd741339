/*
 * Writes each line of an exception message into the shared Sys.logString array, split by
 * Tool.cutString for Sys.font and the screen width, then prints the stack trace.
 */
package com.brivavan.engine.util;

import com.brivavan.engine.Global;
import com.brivavan.engine.Sys;

public class CatLog {
	public static int logIndex = 0;

	private static void addIndex() {
		// When the index reaches the last slot, entries shift up one, the oldest is dropped and
		// the index stays on the freed slot.
		if (logIndex >= Sys.logString.length - 1) {
			String[] tmp = new String[Sys.logString.length];
			for (int i = 0; i < tmp.length - 1; i++) {
				tmp[i] = Sys.logString[i + 1];
			}
			Sys.logString = tmp;
		} else {
			logIndex++;
		}

	}

	public final static void printError(Exception e) {
		if (e.getMessage() != null) {
			String[] msg=Tool.cutString(Sys.font, e.getMessage(), Global.scrWidth);
			for(int i=0;i<msg.length;i++){
				Sys.logString[logIndex] = msg[i];
				addIndex();
			}
		}
		e.printStackTrace();
	}
}
