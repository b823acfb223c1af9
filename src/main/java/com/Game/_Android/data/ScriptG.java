/*
 * Holds the script at index 6, matching ScriptF except for the fifth value.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptG extends ScriptIndex, DeviceTables{
	public static final int[] scriptValuesG = { 14,0,21,891,19,27,750,180,15,6,39,13,28,22
	};
}
