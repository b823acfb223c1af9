package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 3 rows, so 20 values in all. The last row's first value, 11500, is larger than both rows
 * before it.
 */
public interface BonusRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        499, 3, -1, -1, -1, 0, 12, 9, 1, 5, 0, 1, 9, 4,
        1, 11500, 1, 9, 3, 1
    };

}
