package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 3 rows, so 20 values. The first values are 500, 1000 and 1500, and the contents match
 * TimerRows exactly.
 */
public interface CueRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 3, -1, -1, -1, 500, 0, 9, 2, 1, 1000, 0, 9,
        2, 1, 1500, 0, 9, 2, 1
    };

}
