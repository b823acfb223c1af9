package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 3 rows, so 20 values. The first values rise by 500, starting at 500. The contents are the
 * same as CueRows.
 */
public interface TimerRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 3, -1, -1, -1, 500, 0, 9, 2, 1, 1000, 0, 9,
        2, 1, 1500, 0, 9, 2, 1
    };

}
