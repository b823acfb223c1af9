package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * The header id is 463, and it holds 15 rows, so 80 values. The first values increase from 500 to
 * 7000, mostly in steps of 500, with one step of 250 at 4250.
 */
public interface CraftRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        463, 15, -1, -1, -1, 500, 4, 9, 1, 5, 1000, 4,
        9, 0, 5, 1500, 0, 9, 4, 1, 2000, 0, 9, 3, 1,
        2500, 0, 9, 4, 1, 3000, 0, 9, 3, 1, 3500, 6, 9,
        4, 3, 4000, 6, 9, 3, 3, 4250, 6, 9, 2, 3, 4500,
        0, 9, 1, 1, 5000, 0, 9, 0, 1, 5500, 0, 9, 1, 1,
        6000, 0, 9, 0, 1, 6500, 6, 9, 1, 3, 7000, 6, 9,
        0, 3
    };

}
