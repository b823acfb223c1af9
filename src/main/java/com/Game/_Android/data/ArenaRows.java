package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 15 rows, so 80 values. There are three groups of five rows at 1000, 4000 and 7000. Each
 * group lists the fourth values 0 through 4, and every row has second value 5.
 */
public interface ArenaRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 15, -1, -1, -1, 1000, 5, 9, 0, 1, 1000, 5,
        9, 1, 1, 1000, 5, 9, 2, 1, 1000, 5, 9, 3, 1,
        1000, 5, 9, 4, 1, 4000, 5, 9, 0, 1, 4000, 5, 9,
        1, 1, 4000, 5, 9, 2, 1, 4000, 5, 9, 3, 1, 4000,
        5, 9, 4, 1, 7000, 5, 9, 0, 1, 7000, 5, 9, 1, 1,
        7000, 5, 9, 2, 1, 7000, 5, 9, 3, 1, 7000, 5, 9,
        4, 1
    };

}
