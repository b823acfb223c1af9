/*
 * Holds a flat int table: id 481, a count of 22, three -1 values, then twenty-two five-int
 * records.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface PetDataTable extends SpriteTables,DeviceTables{

	/**
	 * First fields never decrease, from 0 to 10000; fourth fields stay within 0 to 4, and the 8000
	 * and 10000 groups each cover all five.
	 */
	public static final int entries[]={
		
		481,	// regID
		22, 	// Entry count
		
			-1,-1,-1,0,
			11,9,
			1,1, 
			
			1000,11,9,
			4,1,
	
			1000,0,9,	
			0,1,
			
			1000,0,9,	
			3,1,

			2000,0,9,	
			1,1,
			
			2000,0,9,	
			4,1,
			
			3000,0,9,	
			2,1,

			4000,0,9,	
			1,1,
			
			4000,0,9,	
			4,1,

			5000,0,9,	
			0,1,
			
			5000,0,9,	
			3,1,

			6000,0,9,	
			2,1,
			
			8000,0,9,	
			0,1,

			8000,0,9,	
			1,1,
			
			8000,0,9,	
			2,1,

			8000,0,9,	
			3,1,
			
			8000,0,9,	
			4,1,

			10000,0,9,	
			0,1,
			
			10000,0,9,	
			1,1,

			10000,0,9,	
			2,1,
			
			10000,0,9,	
			3,1,
			
			10000,0,9,	
			4,1,
			
	
	};
}
