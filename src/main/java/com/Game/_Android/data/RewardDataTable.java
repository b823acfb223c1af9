/*
 * Holds id 481, count 16, three -1 values, then sixteen five-int records with first fields from 0
 * to 6000.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface RewardDataTable extends SpriteTables,DeviceTables{

	/**
	 * The 4000 group lists its fourth values as 0, 4, 2, not in order.
	 */
	public static final int entries[]={
			
		481,	// regID
		16, 	// Entry count
		
		-1,-1,-1,0,
			9,9,
			0,1,
			
			0,9,9,
			1,1,

			0,9,9,
			2,1,
			
			0,9,9,
			3,1,

			0,9,9,
			4,1,
			
			2000,8,9,
			0,1,
			
			2000,8,9,
			2,1,

			2000,8,9,
			4,1,
			
			3000,0,9,	
			1,1,

			3000,0,9,	
			3,1, 
			
			4000,0,9,	
			0,1,
			
			4000,0,9,	
			4,1,
			
			4000,0,9,	
			2,1, 
		
			5000,0,9,	
			1,1,
			
			5000,0,9,	
			3,1,

			6000,8,9,
			2,1,			
			

	};

}
