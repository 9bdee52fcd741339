package com.brivavan.engine.script;

/**
 * Global script variables the engine itself writes, created with the value 0 when the
 * interpreter starts: 0 the key a Scan accepted, 1 a free result variable, 2 the option picked
 * in the last choice or list box.
 */
public class ScGlobalVars {
	public static final String[] vars = { "KEY", "RESULT", "CHOICE" };
}
