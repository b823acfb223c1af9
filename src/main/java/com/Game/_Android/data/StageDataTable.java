package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface StageDataTable extends SpriteTables,DeviceTables{

	/**
	 * Count 26 is the first entry plus 25 others. First values are not kept in ascending order
	 * here: 4300 and 4400 come after 5300.
	 */
	public static final int entries[]={
	//stage table
	481,	//regID
	26,		//entries	
	-1,-1,-1,300,		//weapon type, sound table	
			2,9,
			4,4,
			
			300,2,9,
			2,4,

			500,0,9,	
			0,1,
			
			800,0,9,	
			1,1,
			
			1100,0,9,	
			0,1,
			
			1300,9,9,
			3,1, //player skill cursors
			
			1400,0,9,	
			1,1,
			
			1900,0,9,	
			0,1,
			
			2400,0,9,	
			1,1,
			
			2900,0,9,	
			0,1,
			
			3400,0,9,	
			1,1,			
			
			3900,0,9,	
			0,1,
			
			4400,0,9,	
			1,1, //level:12
			
			4500,2,9,
			0,4,
			
			4500,2,9,
			2,4,
			
			4700,0,9,	
			4,1,

			5000,0,9,	
			3,1, 

			5300,0,9,	
			4,1, //venus status
			
			4300,9,9,
			1,1, //earth skill status
			

			4400,0,9,	
			3,1, //venus skill objects
			
			4900,0,9,	
			4,1,
			
			5400,0,9,	
			3,1, 
			
			5900,0,9,	
			4,1,
			
			6400,0,9,	
			3,1, 
			
			6900,0,9,	
			4,1,

			7400,0,9,	
			3,1, 
			
	};
}
