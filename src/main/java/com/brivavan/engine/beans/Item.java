/*
 * Keeps a running integer total that the Calcable methods overwrite or combine with an operand in
 * place, next to a public id and a name that read fills from a stream.
 */
package com.brivavan.engine.beans;

import com.brivavan.engine.script.bean.Calcable;

import java.io.DataInputStream;
import java.io.IOException;

public class Item implements Calcable
{

	private int sum;
	public int id;
	public String name;

	public Item(int id)
	{
		this.id = id;
	}

	public Item(int id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public void read(DataInputStream dis) throws IOException
	{
		// Reads one modified-UTF-8 string into name only; id and sum are not read from the stream.
		name = dis.readUTF();
	}

	/**
	 * @see com.brivavan.engine.script.bean.Calcable#add(int)
	 */
	public void add(int v)
	{
		sum += v;
	}

	/**
	 * @see com.brivavan.engine.script.bean.Calcable#div(int)
	 */
	public void div(int v)
	{
		// Integer division truncates toward zero, so 7 / 2 leaves 3, and a zero divisor throws
		// ArithmeticException.
		sum /= v;
	}

	/**
	 * @see com.brivavan.engine.script.bean.Calcable#getValue()
	 */
	public int getValue()
	{
		return sum;
	}

	/**
	 * @see com.brivavan.engine.script.bean.Calcable#mul(int)
	 */
	public void mul(int v)
	{
		sum *= v;
	}

	/**
	 * @see com.brivavan.engine.script.bean.Calcable#setValue(int)
	 */
	public void setValue(int v)
	{
		sum = v;
	}

	/**
	 * @see com.brivavan.engine.script.bean.Calcable#sub(int)
	 */
	public void sub(int v)
	{
		sum -= v;
	}

	@Override
	public String toString()
	{
		return name + "x" + sum;
	}

}
