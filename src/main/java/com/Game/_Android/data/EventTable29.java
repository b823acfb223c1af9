package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Ten records give 55 ints: five at 500 and five at 1500.
 */
public interface EventTable29 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 10, -1, -1, -1, 500, 5, 9, 0, 1, 500, 5, 9, 1, 1, 500, 5, 9, 3, 1, 500, 5, 9, 4, 1, 500, 8, 9, 2, 1, 1500, 5, 9, 0, 1, 1500, 5, 9, 1, 1, 1500, 5, 9, 2, 1, 1500, 5, 9, 3, 1, 1500, 5, 9, 4, 1};
}
