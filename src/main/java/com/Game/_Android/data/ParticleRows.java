package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 20 rows, so 5 + 100 = 105 values. There are four groups of five rows at 500, 1500, 2500
 * and 3500. Each group covers fourth values 0 through 4 across its rows.
 */
public interface ParticleRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 20, -1, -1, -1, 500, 0, 9, 0, 1, 500, 0, 9,
        2, 1, 500, 0, 9, 4, 1, 500, 5, 9, 1, 1, 500, 5,
        9, 3, 1, 1500, 0, 9, 1, 1, 1500, 0, 9, 3, 1,
        1500, 5, 9, 0, 1, 1500, 5, 9, 2, 1, 1500, 5, 9,
        4, 1, 2500, 0, 9, 0, 1, 2500, 0, 9, 2, 1, 2500,
        0, 9, 4, 1, 2500, 5, 9, 1, 1, 2500, 5, 9, 3, 1,
        3500, 0, 9, 1, 1, 3500, 0, 9, 3, 1, 3500, 5, 9,
        0, 1, 3500, 5, 9, 2, 1, 3500, 5, 9, 4, 1
    };

}
