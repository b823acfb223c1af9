/*
 * Holds the two-value script that ScriptIndex places at index 1.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptB extends ScriptIndex, DeviceTables{
	public static final int[] scriptValuesB = { 14,0 }; 
}
