/*
 * Holds the script at index 2 of ScriptIndex. The numbers after each 891 are 3, 4 and 5, where
 * ScriptC has 0, 1 and 2.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptD extends ScriptIndex, DeviceTables{
	public static final int[] scriptValuesD = { 14,0,21,891,3,15,22,21,891,4,0,11,1,0,5,7,0,27,250,170,16,13,28,22,10,4,21,
		891,5,31,2500,22 };
}
