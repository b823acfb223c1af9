package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface StageTableF extends SpriteTables, DeviceTables {
	// header of five values (the second is the entry count), then five values per entry
	public static final int[] stageValuesF = { 
		481, 13, -1,-1,-1, 0,7,9,0,1,
		 0,7,9,2,1,
		 0,7,9,4,1,
		 
		 2000,7,9,1,1,
		 2000,7,9,3,1,
		 
		 5000,2,9,0,4,
		 5000,2,9,2,4,
		 5000,2,9,4,4,
		 
		 8000,7,9,1,1,
		 8000,7,9,3,1,
		 10000,7,9,0,1,
		 10000,7,9,2,1,
		 10000,7,9,4,1,
	};
	
}
