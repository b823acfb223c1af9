/*
 * Integer helpers; multiplyFixed divides the product by 256 (8 fraction bits).
 */
package com.VelmeTec;

public final class FixedPoint
{
	public static int subtract(int a, int b)
	{
		return a - b;
	}

	public static int multiplyFixed(int a, int b)
	{
		return (a * b) >> 8;
	}
}
