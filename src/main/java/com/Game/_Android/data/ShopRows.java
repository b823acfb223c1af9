package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 13 rows, so 70 values. The 0xc here is 12, the same value other tables write in decimal.
 * Rows after the first pair up at each step from 500 to 5500.
 */
public interface ShopRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        499, 13, -1, -1, -1, 500, 0xc, 9, 1, 5, 500, 7,
        9, 3, 1, 500, 7, 9, 4, 1, 1500, 7, 9, 3, 1, 1500,
        7, 9, 4, 1, 2500, 7, 9, 3, 1, 2500, 7, 9, 4, 1,
        3500, 7, 9, 3, 1, 3500, 7, 9, 4, 1, 4500, 7, 9,
        3, 1, 4500, 7, 9, 4, 1, 5500, 7, 9, 3, 1, 5500,
        7, 9, 4, 1
    };

}
