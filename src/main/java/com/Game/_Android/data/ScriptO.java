/*
 * Holds the script at ScriptIndex index 14. It has the same values as ScriptR and differs from
 * ScriptL in two values only, a 0 where L has 2 and a 75 where L has 275.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptO extends ScriptIndex, DeviceTables{
	public static final int[] scriptValuesO = { 32,4,10,24,0,29,30,34,35,31,1000,21,893,0,31,2500,22,21,893,1,31,2500,22,21,893,
			2,1,0,23,0,2,27,75,65,15,3,28,22,0,10,31,400,21,893,3,11,0,2,5,2,2,27,50,370,
			16,7,28,22,10,4,31,400,21,893,4,1,0,23,0,2,27,75,65,15,18,28,22,0,10,31,400,21,
			893,5,31,2500,22 }; 
}
