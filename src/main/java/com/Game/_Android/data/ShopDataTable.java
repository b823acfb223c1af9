/*
 * Holds id 481, count 5, three -1 values, then five five-int records; the first starts at 500.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ShopDataTable extends SpriteTables,DeviceTables{
	public static final int entries[]={
			
		481,	//regID
		5,		//entries 
		
		//panel type:0,
		-1,-1,-1,500,
			9,9,
			2,1,
			2000,8,9, 
			0,1,
			2000,8,9, 
			1,1,
			2000,8,9, 
			3,1,
			2000,8,9, 
			4,1,
			
	};

}
