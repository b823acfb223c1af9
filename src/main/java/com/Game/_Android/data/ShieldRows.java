package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Holds 2 rows, so 15 values. Both rows start at 1500, have second and fifth values of 3 and 5,
 * and differ only in the fourth value.
 */
public interface ShieldRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        517, 2, -1, -1, -1, 1500, 3, 9, 1, 5, 1500, 3,
        9, 3, 5
    };

}
