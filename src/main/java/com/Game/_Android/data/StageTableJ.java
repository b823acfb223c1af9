package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface StageTableJ extends SpriteTables, DeviceTables {
	// header of five values (the second is the entry count), then five values per entry
	public static final int[] stageValuesJ = { 
		481,
		8,
		-1,-1,-1,
		
		1000,9,9,1,1,
		1000,9,9,3,1,
		4000,0,9,0,1,
		4000,0,9,2,1,
		4000,0,9,4,1,
		7000,0,9,0,1,
		7000,0,9,2,1,
		7000,0,9,4,1,
	};
}
