/*
 * Holds the script at ScriptIndex index 2, a flat run of int values read by position.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptC extends ScriptIndex, DeviceTables{
	public static final int[] scriptValuesC = { 32,4,10,24,0,34,35,21,891,0,31,2500,22,21,891,1,31,2500,1,1,23,1,0,27,175,65,
		15,3,28,10,0,22,21,891,2,31,2500,22 };
}
