/*
 * Defines one constant int table: a header, count 13, three -1 slots, then thirteen five-int rows.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

public interface ScriptTable48 extends SpriteTables, DeviceTables {
    /**
     * First values never fall, running from 500 to 2400, the two rows with second value 2 both sit
     * at 700, and the trailing comma adds no element.
     */
    public final static int entries[] = new int[] {
		   481,
		   13,               // entry count
		   -1,-1,-1,         // <start point> 
           500, 7, 9, 0, 1,
           500, 7, 9, 4, 1,
           700, 2, 9, 1, 4,
           700, 2, 9, 3, 4,
           1000, 0, 9, 2, 1,  
           1200, 7, 9, 1, 1,
           1200, 7, 9, 3, 1,
           1500, 0, 9, 2, 1,
           1900, 0, 9, 0, 1,
           1900, 0, 9, 1, 1,
           1900, 0, 9, 3, 1, 
           1900, 0, 9, 4, 1,
           2400, 0, 9, 2, 1,  
	   };
}
