package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface StageTableE extends SpriteTables, DeviceTables {
	// header of five values (the second is the entry count), then five values per entry
	public static final int[] stageValuesE = { 
			481,8,-1,-1,-1,
			 500,0,9,0,1,
			 500,0,9,2,1,
			 500,0,9,4,1,
			 2000,2,9,0,4,
			 2000,2,9,1,4,
			 2000,2,9,2,4,
			 2000,2,9,3,4,
			 2000,2,9,4,4,
	};
}
