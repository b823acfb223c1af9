package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Ten records give 55 ints. The first three all use first value 0; none goes backwards.
 */
public interface EventTable15 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 10, -1, -1, -1, 0, 5, 9, 0, 1, 0, 5, 9, 2, 1, 0, 5, 9, 4, 1, 500, 0, 9, 0, 1, 500, 0, 9, 2, 1, 500, 0, 9, 4, 1, 1500, 5, 9, 1, 1, 1500, 5, 9, 3, 1, 4000, 8, 9, 1, 1, 4000, 8, 9, 3, 1};
}
