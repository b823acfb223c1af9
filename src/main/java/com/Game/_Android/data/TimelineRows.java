/*
 * Declares no methods; its data is one constant array, entries. The header's second value, 34,
 * matches the number of five-value rows, so the array holds 5 + 34 × 5 = 175 values.
 */
package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Row r starts at index 5 + 5r. After row 0, the first values rise by 1000 from 500 to 10500, and
 * each appears in three rows whose fourth values are 2, 3 and 4.
 */
public interface TimelineRows
    extends TableConstants, DeviceTables {

    /**
     * Header of five values (id, row count, then three -1) followed by that many rows of five values.
     */
    int[] entries = {
        499, 34, -1, -1, -1, 0, 12, 9, 1, 5, 500, 0, 9, 2,
        1, 500, 0, 9, 3, 1, 500, 0, 9, 4, 1, 1500, 0, 9,
        2, 1, 1500, 0, 9, 3, 1, 1500, 0, 9, 4, 1, 2500,
        0, 9, 2, 1, 2500, 0, 9, 3, 1, 2500, 0, 9, 4, 1,
        3500, 0, 9, 2, 1, 3500, 0, 9, 3, 1, 3500, 0, 9,
        4, 1, 4500, 0, 9, 2, 1, 4500, 0, 9, 3, 1, 4500,
        0, 9, 4, 1, 5500, 0, 9, 2, 1, 5500, 0, 9, 3, 1,
        5500, 0, 9, 4, 1, 6500, 0, 9, 2, 1, 6500, 0, 9,
        3, 1, 6500, 0, 9, 4, 1, 7500, 0, 9, 2, 1, 7500,
        0, 9, 3, 1, 7500, 0, 9, 4, 1, 8500, 0, 9, 2, 1,
        8500, 0, 9, 3, 1, 8500, 0, 9, 4, 1, 9500, 0, 9,
        2, 1, 9500, 0, 9, 3, 1, 9500, 0, 9, 4, 1, 10500,
        0, 9, 2, 1, 10500, 0, 9, 3, 1, 10500, 0, 9, 4, 1
    };

}
