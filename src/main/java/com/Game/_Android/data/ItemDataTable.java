/*
 * Holds id 481, count 5, three -1 values, then five five-int records differing only in their
 * fourth value, 0 to 4.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ItemDataTable extends SpriteTables,DeviceTables{
	public static final int entries[]={

			//pellet borad animation table
			481,
			5,
			-1,-1,-1,0,						//Non Task
			8,9, 0,1,
			0,8,9, 1,1,
			0,8,9, 2,1,
			0,8,9, 3,1,
			0,8,9, 4,1,
	
	};

}
