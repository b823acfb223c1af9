/*
 * Defines one flat int array of fixed-width records. Record r starts at index r*10, so record 3
 * spans unitValues2[30] to unitValues2[39], and the first value of every record here is 59. Adding
 * a value without completing a whole record misaligns every later record.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface UnitTable extends DeviceTables {
	// eleven records of ten values each
	public static final int[] unitValues2 = {
		59,191,655360,4587,1,1,17,-1,0,-1,
		59,229,1638400,0,0,0,-1,-1,0,-1,
		59,0,983040,0,0,0,-1,-1,2293760,600, 
		59,21,1638400,9830,2,1,-1,-1,0,6,
		59,29,0,9830,2,1,-1,-1,0,-1, 
		59,242,0,0,0,0,-1,-1,0,-1,
		59,250,1638400,0,5,1,62,-1,0,-1,
		59,37,196608,0,3,0,-1,-1,0,-1, 
		59,62,0,0,3,0,-1,-1,0,-1,
		59,256,655360,0,0,0,-1,-1,0,-1, 
		59,264,983040,0,0,1,25,-1,0,-1,
	};

}
