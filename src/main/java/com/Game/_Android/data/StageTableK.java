package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface StageTableK extends SpriteTables, DeviceTables {
	// header of five values (the second is the entry count), then five values per entry
	public static final int[] stageValuesK = { 
		481,
		7,
		-1,-1,-1,
		
		1000,7,9,2,4,
		
		1000,9,9,0,1,
		
		1000,9,9,4,1,
		
		4000,0,9,1,1,
		
		4000,0,9,3,1,
		
		6000,0,9,1,1,
		
		6000,0,9,3,1,
	};
}
