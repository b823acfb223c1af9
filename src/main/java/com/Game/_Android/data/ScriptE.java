/*
 * Holds the script at ScriptIndex index 4. Its numbers following each 891 run 7 through 12, and it
 * shares its leading value pattern with no other script.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptE extends ScriptIndex, DeviceTables{
	public static final int[] scriptValuesE = { 42,21,891,7,31,2500,22,21,891,8,11,0,1,5,3,2,27,50,270,17,7,28,22,41,10,4,13,
		21,891,9,31,2500,22,21,891,10,25,27,150,370,15,26,28,22,24,0,21,891,11,1,3,29,27,
		375,65,15,23,0,0,23,0,1,23,0,2,23,0,3,23,0,4,23,1,0,23,1,1,23,1,4,3,28,22,33,
		6,12,25,21,891,12,31,2500,22 };
}
