package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 2 rows, so 15 values. Both rows start at 500, and their fourth values are 0 and 4.
 */
public interface LatchRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 2, -1, -1, -1, 500, 0, 9, 0, 1, 500, 0, 9,
        4, 1
    };

}
