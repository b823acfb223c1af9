/*
 * Holds id 481, count 3, three -1 values, then three five-int records.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface TitleDataTable extends SpriteTables,DeviceTables{

	public static final int entries[]={

	481,	//regID
	3, //entries
	
	-1,-1,-1,0,
		1,9,
		1,1,
		
		0,1,9,
		4,1,
		
		3000,11,9,
		2,1,		
		
	};

}
