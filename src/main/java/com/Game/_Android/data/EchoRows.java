package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header id is 463. It holds 2 rows, so 15 values, with first values 500 and 1500.
 */
public interface EchoRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        463, 2, -1, -1, -1, 500, 0, 9, 2, 1, 1500, 0,
        9, 2, 1
    };

}
