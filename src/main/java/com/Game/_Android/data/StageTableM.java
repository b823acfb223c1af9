package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface StageTableM extends SpriteTables, DeviceTables {
	// header of five values (the second is the entry count), then five values per entry
	public static final int[] stageValuesM = { 481,5,-1,-1,-1,
		 1000,9,9,1,1,
		 1000,9,9,3,1,
		 3000,2,9,0,4,
		 3000,2,9,2,4,
		 3000,2,9,4,4,
	};
}
