package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface StageTableH extends SpriteTables, DeviceTables {
	// header of five values (the second is the entry count), then five values per entry
	public static final int[] stageValuesH = { 481,3,-1,-1,-1,
		 1000,9,9,2,1,
		 4000,0,9,3,1,
		 4000,0,9,1,1 };
}
