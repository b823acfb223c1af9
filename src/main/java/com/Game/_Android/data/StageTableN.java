package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface StageTableN extends SpriteTables, DeviceTables {
	// header of five values (the second is the entry count), then five values per entry
	public static final int[] stageValuesN = { 481,15,-1,-1,-1,
			 500,7,9,0,1,
			 500,7,9,1,1,
			 500,7,9,2,1,
			 500,7,9,3,1,
			 500,7,9,4,1,
			 2000,2,9,0,4,
			 2000,2,9,1,4,
			 2000,2,9,2,4,
			 2000,2,9,3,4,
			 2000,2,9,4,4,
			 
			 3500,0,9,0,1,
			 3500,0,9,1,1,
			 3500,0,9,2,1,
			 3500,0,9,3,1,
			 3500,0,9,4,1,
	};
}
