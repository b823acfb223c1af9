/*
 * Holds one constant int table that implementing classes inherit together with the SpriteTables
 * and DeviceTables constants.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface MapTable extends SpriteTables,DeviceTables{
	/**
	 * Five-int records start at index 5, and the five records at 5, 10, 15, 20 and 25 match the
	 * count held at index 1.
	 */
	int mapData[]={
	/*0*/	 481,
	/*1*/	 5,//entry count
	/*2*/    -1,-1,-1,
	/*5*/	 0,2,9,1,4,
	/*10*/	 0,2,9,2,4,
	/*15*/	 0,2,9,3,4,
	/*20*/	 2500,8,9,0,1,
	/*25*/	 2500,8,9,4,1
	};
}
