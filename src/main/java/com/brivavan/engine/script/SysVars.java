package com.brivavan.engine.script;

/**
 * System variable names, created with the value 0 when the interpreter starts. Const reads
 * entry 1 from Global.money (and writes it back there) and entry 3 always as 0; the others hold
 * plain values.
 */
public class SysVars {
	public static final String[] vars = { "SYS", "MONEY", "FLAG", "ZERO" };
}
