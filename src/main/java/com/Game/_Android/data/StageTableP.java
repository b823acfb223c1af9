package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface StageTableP extends SpriteTables, DeviceTables {
	// header of five values (the second is the entry count), then five values per entry
	public static final int[] stageValuesQ = { 481,1,-1,-1,-1, 0,11,9,2,1,
	};
}
