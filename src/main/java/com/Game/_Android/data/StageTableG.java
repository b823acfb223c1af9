package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface StageTableG extends SpriteTables, DeviceTables {
	// header of five values (the second is the entry count), then five values per entry
	public static final int[] stageValuesG = { 
			481,1,-1,-1,-1,
			2000,1,9,3,1,
	};
}
