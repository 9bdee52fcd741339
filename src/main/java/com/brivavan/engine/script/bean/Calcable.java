package com.brivavan.engine.script.bean;

/**
 * A named integer value scripts read and change: a constant or an item count.
 */
public interface Calcable {
	void add(int value);

	void sub(int value);

	void mul(int value);

	void div(int value);

	int getValue();

	void setValue(int value);
}
