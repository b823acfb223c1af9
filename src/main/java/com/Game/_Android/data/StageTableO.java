package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface StageTableO extends SpriteTables, DeviceTables {
	// header of five values (the second is the entry count), then five values per entry
	public static final int[] stageValuesO = { 481,7,-1,-1,-1,
		0,9,9,0,1,
		 0,9,9,1,1,
		 0,9,9,2,1,
		 0,9,9,3,1,
		 0,9,9,4,1,
		 2000,0,9,0,1,
		 2000,0,9,1,1,
	};
}
