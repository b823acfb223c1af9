/*
 * Holds the script at index 5, identical to ScriptG except its fifth value.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptF extends ScriptIndex, DeviceTables{
	public static final int[] scriptValuesF = { 14,0,21,891,18,27,750,180,15,6,39,13,28,22 };
}
