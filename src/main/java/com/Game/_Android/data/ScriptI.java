/*
 * Holds the script at ScriptIndex index 8, which opens directly with 21,891; the numbers following
 * 891 run 12 to 15.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptI extends ScriptIndex, DeviceTables{
	public static final int[] scriptValuesI = { 21,891,12,31,2500,22,21,891,13,11,0,3,5,6,3,27,150,470,16,7,28,22,10,4,21,891,
			14,27,75,65,15,1,0,30,5,6,3,18,28,22,0,10,21,891,15,31,2500,22 };
}
