/*
 * Holds one flat int table: id 463, a count of 10, three -1 values, then ten five-int records.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface CraftDataTable extends SpriteTables,DeviceTables{
	
/**
 * The count must match the records, whose first fields run 500 to 3000.
 */
public static final int entries[]={

			//craft Table
			463,//regID
			10,	//entries
			
			//weapon 
			-1,-1,-1,500,						
			0,9,
			4,1,
		
				500,0,9,
				2,1,
				
				1000,0,9,
				1,1,
				
				1500,0,9,
				4,1,
				
				1500,0,9,
				2,1,
				
				2000,0,9,
				0,1,
				
				2000,0,9,
				2,1,
				
				2500,0,9,
				1,1,
				
				3000,0,9,
				0,1,
				
				3000,0,9,
				2,1,
				
	};
}
