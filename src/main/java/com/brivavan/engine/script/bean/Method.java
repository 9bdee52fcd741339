package com.brivavan.engine.script.bean;

/**
 * A method of a script: its name, the number of its parameters and the line it starts at.
 */
public class Method {
	public String name;

	public int paramSum;

	public int entranceLine;

	public Method(String name, int paramSum, int entranceLine) {
		this.name = name;
		this.paramSum = paramSum;
		this.entranceLine = entranceLine;
	}
}
