package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header id is 463, and it holds 11 rows, so 60 values. The first values strictly increase
 * from 0 to 3800, unlike the repeated steps in the other tables.
 */
public interface PathRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        463, 11, -1, -1, -1, 0, 0, 9, 2, 1, 400, 0, 9,
        2, 1, 800, 4, 9, 2, 5, 1200, 0, 9, 4, 1, 1600,
        0, 9, 4, 1, 2200, 4, 9, 4, 5, 2400, 0, 9, 1, 1,
        2800, 0, 9, 1, 1, 3200, 4, 9, 1, 5, 3400, 6,
        9, 0, 3, 3800, 6, 9, 3, 3
    };

}
