package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 26 rows, so 135 values. It follows the same ascending first-value order as WaveSpawnRows,
 * and its last two rows start at 11000.
 */
public interface BossWaveRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        499, 26, -1, -1, -1, 0, 13, 6, 1, 1, 0, 13, 6, 4,
        1, 1000, 13, 7, 0, 1, 1000, 13, 7, 3, 1, 2000, 2,
        9, 2, 4, 3000, 11, 9, 1, 1, 3000, 2, 9, 0, 4, 3000,
        2, 9, 3, 4, 3000, 11, 9, 2, 1, 4000, 2, 9, 1, 4,
        4000, 2, 9, 4, 4, 5000, 11, 9, 4, 1, 5000, 9, 9,
        2, 1, 7000, 11, 9, 3, 1, 7000, 0, 9, 0, 1, 7000, 0,
        9, 1, 1, 7000, 0, 9, 2, 1, 7000, 0, 9, 3, 1, 7000,
        0, 9, 4, 1, 9000, 9, 9, 0, 1, 9000, 9, 9, 1, 1, 9000,
        9, 9, 2, 1, 9000, 9, 9, 3, 1, 9000, 9, 9, 4, 1,
        11000, 1, 9, 1, 1, 11000, 1, 9, 4, 1
    };

}
