package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface StageTableD extends SpriteTables, DeviceTables {
	// header of five values (the second is the entry count), then five values per entry
	public static final int[] stageValuesD = { 463, 1, -1,-1,-1, 500,0,9,2,1,
	};
}
