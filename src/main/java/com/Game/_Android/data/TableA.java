/*
 * Holds one flat int table, the first array listed in AllTablesIndex, so it is reached as
 * allTableRefs[0]. Its values are read by position, so inserting or removing a value shifts
 * everything after it.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface TableA extends SpriteTables, DeviceTables {
	 public static final int[] tableValuesA = { 0,1,0,1,447,10,5,0,0,1,1,1,1,1,1,1,1,0,0,1,1,1,1,1,1,1,1,0,2,1,1,1,1,1,
			1,1,1,0,0,1,1,1,1,1,1,1,1,0,0,1,1,1,1,1,1,1,1,6,1,1,-1,-1,-1,1000,0,9,2,1,
			2,1,-1,-1,-1,1000,0,9,2,1,2000,0,9,2,1,2,1,-1,-1,-1,1000,0,9,1,1,1000,0,9,3,1,
			2,1,-1,-1,-1,1000,0,9,1,1,1000,0,9,3,1,3,1,-1,-1,-1,1000,0,9,2,1,1500,0,9,1,1,
			1500,0,9,3,1,0,1,6,1000,2000
	};
}
