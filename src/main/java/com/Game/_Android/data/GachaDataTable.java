/*
 * Holds a flat int table: id 481, a count of 16, three -1 values, then sixteen five-int records
 * whose first fields never decrease, from 0 to 6000.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface GachaDataTable extends SpriteTables,DeviceTables{

	/**
	 * Every record has 9 as its third value.
	 */
	public static final int entries[]={
	481,	//regID
	16,
		-1,-1,-1,0,							//default
			11,9,
			4,1,

			0,0,9,	
			0,1,
			
			0,0,9,	
			2,1,

			0,0,9,	
			4,1,
			
			1000,7,9,
			1,1, 
			
			1000,7,9,
			3,1,

			2000,11,9,
			1,1,

			2000,2,9,		//Rect Animations
			1,4,

			2000,2,9,		//Rect Animations
			3,4,
			
			3000,8,9,
			2,1,				
			
			5000,9,9,
			0,1, 

			5000,9,9,
			1,1, 

			5000,9,9,
			2,1,

			5000,9,9,
			3,1,
			
			5000,9,9,
			4,1,
			
			6000,11,9,
			3,1,
	
	
	};


}
