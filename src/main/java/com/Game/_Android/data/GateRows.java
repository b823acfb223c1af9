package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 3 rows, so 20 values. The first values are in ascending order: 500, then two rows at 1500.
 */
public interface GateRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 3, -1, -1, -1, 500, 0, 9, 2, 1, 1500, 0, 9,
        1, 1, 1500, 0, 9, 3, 1
    };

}
