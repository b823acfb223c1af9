/*
 * Holds id 481, count 10, three -1 values, then ten five-int records.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface TrophyDataTable extends SpriteTables,DeviceTables{
	/**
	 * First fields run 0, 3000, 4000; the third is always 9.
	 */
	public static final int entries[]={

		//trophy table
		481, 
		10,					//entries
		
		-1,-1,-1,0,
		7,9,
		1,1,
			
		0,7,9, 
		3,1,
				
		0,9,9, 
		0,1,
			
		0,9,9, 
		2,1,

		0,9,9, 
		4,1,

		3000,0,9, 
		1,1,

		3000,0,9, 
		3,1, 

		4000,0,9, 
		0,1,
		
		4000,0,9, 
		2,1,

		4000,0,9, 
		4,1,
		
	};
}
