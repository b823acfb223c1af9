package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 10 rows, so 55 values. The first values rise by 500, from 1000 to 3000 and then from 5000
 * to 7000, with the fourth value cycling 0 through 4.
 */
public interface LiftRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 10, -1, -1, -1, 1000, 0, 9, 0, 1, 1500, 0,
        9, 1, 1, 2000, 0, 9, 2, 1, 2500, 0, 9, 3, 1,
        3000, 0, 9, 4, 1, 5000, 5, 9, 0, 1, 5500, 5,
        9, 1, 1, 6000, 5, 9, 2, 1, 6500, 5, 9, 3, 1,
        7000, 5, 9, 4, 1
    };

}
