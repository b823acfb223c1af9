/*
 * Holds the script at index 18. Its values are identical to ScriptM and ScriptP, kept in its own
 * array.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptS extends ScriptIndex, DeviceTables{
	public static final int[] scriptValuesS = { 21,893,6,13,22,21,893,7,31,1500,22,21,893,8,38,19,1,31,2500,22,21,893,9,5,2,2,
			27,250,370,15,20,28,22,4,21,893,10,31,1500,22,21,893,11 };
}
