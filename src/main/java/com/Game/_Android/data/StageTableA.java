package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface StageTableA extends SpriteTables, DeviceTables {
	// header of five values (the second is the entry count), then five values per entry
	public static final int[] stageValues = { 481,
		13, -1,-1,-1,
		 500,0,9,0,1,
		 500,0,9,4,1,
		 700,0,9,1,1,
		 700,0,9,3,1,
		 1000,7,9,2,1,
		 1200,2,9,1,4,
		 1200,2,9,3,4,
		 1500,0,9,2,1,
		 1900,0,9,0,1,
		 1900,0,9,1,1,
		 1900,0,9,3,1,
		 1900,0,9,4,1,
		 2400,0,9,2,1,
	};
}
