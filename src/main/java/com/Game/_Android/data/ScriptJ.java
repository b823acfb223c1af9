/*
 * Holds the script at ScriptIndex index 9; 16 and 17 follow its two 891 values.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptJ extends ScriptIndex, DeviceTables{
	public static final int[] scriptValuesJ = { 21,891,16,39,14,0,22,13,4,21,891,17,31,2500,22 };
}
