package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface StageTableI extends SpriteTables, DeviceTables {
	// header of five values (the second is the entry count), then five values per entry
	public static final int[] stageValuesI = { 481,5,-1,-1,-1,
		 1000,0,9,0,1,
		 1000,0,9,2,1,
		 1000,0,9,4,1,
		 2500,8,9,1,1,
		 2500,8,9,3,1,
	};
}
