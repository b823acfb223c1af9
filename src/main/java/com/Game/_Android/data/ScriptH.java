/*
 * Holds the script at ScriptIndex index 7. Its first seven values match ScriptC's, and the numbers
 * after each 891 run 6 to 11, with a 20 between 9 and 10.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptH extends ScriptIndex, DeviceTables{
	public static final int[] scriptValuesH = { 32,4,10,24,0,34,35,22,21,891,6,8,31,2500,22,21,891,7,27,150,370,15,25,9,28,22,
			24,34,21,891,8,31,2500,22,21,891,9,1,0,23,0,3,27,75,65,15,3,28,10,0,21,891,20,31,
			2500,21,891,10,16,0,16,1,25,27,150,370,15,17,28,10,24,35,21,891,11,31,2500,22 };

}
