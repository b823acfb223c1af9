/*
 * Holds the script at index 10. Its run from 33 to 37 also appears in ScriptN, ScriptQ and
 * ScriptT.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptK extends ScriptIndex, DeviceTables{
	public static final int[] scriptValuesK = { 33,6,12,25,39,1,0,1,1,1,2,1,3,
			36,37,30,29,22,8 };
}
