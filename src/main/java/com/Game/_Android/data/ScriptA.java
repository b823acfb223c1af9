/*
 * Holds the single-value script that ScriptIndex places at index 0.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptA extends ScriptIndex, DeviceTables{
	public static final int[] scriptValuesA = { 38 };
}
