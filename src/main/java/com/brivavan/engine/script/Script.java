/*
 * Holds one compiled script as parallel per-line tables: cmdScript gives each line's command, and
 * intScript and strScript give its integer and string arguments, all indexed by currentScriptLine.
 * Integer arguments at or above varOffset are variable references, resolved against localVar and
 * then tempVar. inMethod and outMethod save and restore the temporaries around a method call, and
 * resetScript moves execution to the entry line of main.
 */
package com.brivavan.engine.script;

import com.brivavan.engine.map.sprite.Role;
import com.brivavan.engine.script.bean.Const;
import com.brivavan.engine.script.bean.Method;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class Script {

	public static final String initMethod = "main";

	/**
	 * This is the boundary between literals and variable references: 0x100002 means slot 2, while
	 * any smaller value, negatives included, is returned as is.
	 */
	private static int varOffset = 0x100000;

	public boolean multiMode;

	public Role owner;

	public short[] cmdScript;

	public int[][] intScript;

	public String[][] strScript;

	public int currentScriptLine;

	public int scriptSize;

	public long pauseTime;

	public boolean alive;

	public boolean isPaused;

	public boolean isQuickScript;

	public String name;

	public boolean isMonitorScript;

	public Vector localVar = new Vector();

	public Vector tempVar = new Vector();

	public Stack tempVarStack = new Stack();

	public Hashtable method = new Hashtable();

	public Script(Role owner) {
		this.owner = owner;
	}

	/**
	 * Slot numbers run through localVar first and then continue into tempVar, so with two locals,
	 * slot 3 is tempVar element 1.
	 */
	private int getValue(int index) {
		if (index < localVar.size()) {
			return ((Const) localVar.elementAt(index)).getValue();
		} else {
			return ((Const) tempVar.elementAt(index - localVar.size()))
					.getValue();
		}
	}

	public boolean getBoolValue(int index) {
		return intScript[currentScriptLine][index] != 0;
	}

	public int getIntValue(int index) {
		int value = intScript[currentScriptLine][index];
		if (value >= varOffset) {
			value = getValue(value - varOffset);
		}
		return value;
	}

	public Method getMethod(String name) {
		return (Method) method.get(name);
	}

	public String getStrValue(int index) {
		return strScript[currentScriptLine][index];
	}

	/**
	 * Searches only the current method's temporaries, not localVar, and returns the first match by
	 * name or null.
	 */
	public Const getTempVar(String name) {
		Const _const = null;
		for (int i = 0; i < tempVar.size(); i++) {
			_const = (Const) tempVar.elementAt(i);
			if (_const.name.equals(name)) {
				return _const;
			}
		}
		return null;
	}

	/**
	 * Each call must be matched by one outMethod, which empties this method's vector and restores
	 * the caller's. An unmatched outMethod makes Stack.pop throw EmptyStackException.
	 */
	public void inMethod() {
		tempVarStack.addElement(tempVar);
		tempVar = new Vector();
	}

	public void outMethod() {
		tempVar.removeAllElements();
		tempVar = (Vector) tempVarStack.pop();
	}

	public void release() {
		cmdScript = null;
		if (intScript != null) {
			for (int i = 0; i < intScript.length; i++) {
				intScript[i] = null;
			}
			intScript = null;
		}
		if (strScript != null) {
			for (int i = 0; i < strScript.length; i++) {
				strScript[i] = null;
			}
			strScript = null;
		}
		tempVar.removeAllElements();
		localVar.removeAllElements();
	}

	public void resetScript() {
		Method m = getMethod(initMethod);
		if (m == null) {
			currentScriptLine = 0;
		} else {
			currentScriptLine = m.entranceLine;
		}

	}

	@Override
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append("参数：");
		for (int i = 0; i < this.intScript[currentScriptLine].length; i++) {
			b.append(intScript[currentScriptLine][i]);
			b.append(" ");
		}
		for (int i = 0; i < this.strScript[currentScriptLine].length; i++) {
			b.append("\"");
			b.append(strScript[currentScriptLine][i]);
			b.append("\"");
			b.append(" ");
		}
		return b.toString();
	}
}
