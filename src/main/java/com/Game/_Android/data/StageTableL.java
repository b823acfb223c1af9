package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface StageTableL extends SpriteTables, DeviceTables {
	// header of five values (the second is the entry count), then five values per entry
	public static final int[] stageValuesL = { 481,5,-1,-1,-1,
		 1000,7,9,0,1,
		 1000,7,9,2,1,
		 1000,7,9,4,1,
		 3000,2,9,1,4,
		 3000,2,9,3,4,
	};
}
