package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 10 rows, so 55 values. There are five rows at 1000 and five at 4000. Within each group,
 * the fourth value covers 0 through 4.
 */
public interface DoorRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 10, -1, -1, -1, 1000, 0, 9, 0, 1, 1000, 5,
        9, 1, 1, 1000, 0, 9, 2, 1, 1000, 5, 9, 3, 1,
        1000, 0, 9, 4, 1, 4000, 5, 9, 0, 1, 4000, 0, 9,
        1, 1, 4000, 5, 9, 2, 1, 4000, 0, 9, 3, 1, 4000,
        5, 9, 4, 1
    };

}
