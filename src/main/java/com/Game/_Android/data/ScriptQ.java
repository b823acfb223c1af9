/*
 * Holds the script at index 16, the same as ScriptN but opening with the pairs 14,0, 14,1 and
 * 14,2.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptQ extends ScriptIndex, DeviceTables{
	public static final int[] scriptValuesQ = { 14,0,14,1,14,2,15,5,2,2,19,1,22,27,250,370,15,13,28,33,6,12,25,39,1,0,1,1,1,2,1,3,36,37,21,893,12,31,1500,22,8 };
}
