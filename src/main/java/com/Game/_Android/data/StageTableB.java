package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface StageTableB extends SpriteTables, DeviceTables {
	// header of five values (the second is the entry count), then five values per entry
	public static final int[] stageValuesB = { 481,
			15, -1,-1,-1,
			 500,0,9,0,1,
			 500,0,9,1,1,
			 500,0,9,2,1,
			 500,0,9,3,1,
			 500,0,9,4,1,
			 1000,2,9,0,4,
			 1000,2,9,1,4,
			 1000,2,9,2,4,
			 1000,2,9,3,4,
			 1000,2,9,4,4,
			 1500,0,9,0,1,
			 1500,0,9,1,1,
			 1500,0,9,2,1,
			 1500,0,9,3,1,
			 1500,0,9,4,1,
		};
}
