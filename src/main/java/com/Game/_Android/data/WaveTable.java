package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Pool of scriptsSecond. It sits between the 481 and 517 blocks of scriptsSecond, which has no other 499 table.
 * Nothing in the tree pins its rows: one type-0 walker in column 9, lane 2, walk row 1 at 500 ms,
 * the row that opens the first pool of every zone, is a choice.
 */
public interface WaveTable
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] values = {
        499, 1, -1, -1, -1, 500, 0, 9, 2, 1
    };

}
