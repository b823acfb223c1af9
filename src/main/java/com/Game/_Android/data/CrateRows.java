package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 15 rows, so 80 values. There are three groups of five rows at 1000, 2000 and 3000. Each
 * group covers fourth values 0 through 4.
 */
public interface CrateRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 15, -1, -1, -1, 1000, 0, 9, 0, 1, 1000, 0,
        9, 2, 1, 1000, 0, 9, 4, 1, 1000, 5, 9, 1, 1,
        1000, 5, 9, 3, 1, 2000, 3, 9, 1, 5, 2000, 3, 9,
        3, 5, 2000, 5, 9, 0, 1, 2000, 5, 9, 2, 1, 2000,
        5, 9, 4, 1, 3000, 0, 9, 0, 1, 3000, 0, 9, 1, 1,
        3000, 0, 9, 2, 1, 3000, 0, 9, 3, 1, 3000, 0, 9,
        4, 1
    };

}
