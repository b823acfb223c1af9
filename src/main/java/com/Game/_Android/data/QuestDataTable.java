/*
 * Holds id 481, count 10, three -1 values, then ten five-int records.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface QuestDataTable extends SpriteTables,DeviceTables{

	/**
	 * Only the 2000 records carry 4 as their fifth value.
	 */
	public static final int entries[]={
			481,	// regID
			10,		// Entry count
			
			//Quest Panel
			-1,-1,-1,0,							//default
			0, 9, 0,1,
			0, 0, 9, 1,1,
			0, 0, 9, 2,1,
			0, 0, 9, 3,1,
			0, 0, 9, 4,1,

			2000, 2, 9, 0,4,
			2000, 2, 9, 2,4,
			2000, 2, 9, 4,4,
			3500, 8, 9, 1,1,
			3500, 8, 9, 3,1,


	};

}
