/*
 * A named integer that script arithmetic reads and writes. A name equal to a SysVars.vars entry
 * redirects access: index 1 is bound to Global.money, and index 3 always reads as 0.
 */
package com.brivavan.engine.script.bean;

import com.brivavan.engine.Global;
import com.brivavan.engine.script.SysVars;

public class Const implements Calcable {
	public String name;

	int value;

	public Const(String name, int value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * add, sub, mul and div all go through getValue and setValue. On the money-bound name with
	 * money 100, add(50) sets Global.money to 150. div(0) throws ArithmeticException.
	 */
	@Override
	public void add(int value) {
		setValue(getValue() + value);
	}

	@Override
	public void div(int value) {
		setValue(getValue() / value);
	}

	@Override
	public int getValue() {
		for (int i = 0; i < SysVars.vars.length; i++) {
			if (name.equals(SysVars.vars[i])) {
				switch (i) {
				case 1: {
					return Global.money;
				}
				case 3: {
					return 0;
				}
				default:
					break;
				}
			}
		}
		return value;
	}

	@Override
	public void mul(int value) {
		setValue(getValue() * value);
	}

	@Override
	public void setValue(int value) {
		this.value = value;
		// change system vars
		for (int i = 0; i < SysVars.vars.length; i++) {
			if (name.equals(SysVars.vars[i])) {
				switch (i) {
				case 1: {
					Global.money = (value);
				}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void sub(int value) {
		setValue(getValue() - value);
	}

	@Override
	public String toString() {
		return name + " " + value;
	}
}
