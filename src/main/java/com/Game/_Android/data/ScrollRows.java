package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 7 rows, so 40 values. The first values are 500, then pairs at 1500, 2500 and 3500, in
 * ascending order.
 */
public interface ScrollRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 7, -1, -1, -1, 500, 0, 9, 2, 1, 1500, 5,
        9, 1, 1, 1500, 5, 9, 3, 1, 2500, 0, 9, 0, 1,
        2500, 0, 9, 4, 1, 3500, 5, 9, 1, 1, 3500, 5, 9,
        3, 1
    };

}
