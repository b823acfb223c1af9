package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 10 rows, so 55 values. Its contents are identical to LanternRows: four groups by first
 * value, from 1000 to 4000. Edit each table separately.
 */
public interface BeaconRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 10, -1, -1, -1, 1000, 5, 9, 0, 1, 1000, 5,
        9, 2, 1, 1000, 5, 9, 4, 1, 2000, 5, 9, 1, 1, 2000,
        5, 9, 3, 1, 3000, 5, 9, 0, 1, 3000, 5, 9, 2, 1,
        3000, 5, 9, 4, 1, 4000, 5, 9, 1, 1, 4000, 5, 9,
        3, 1
    };

}
