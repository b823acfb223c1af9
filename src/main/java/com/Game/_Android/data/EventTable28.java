package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Five records give 30 ints; the first fields 500, 1000, 1000, 1500, 1500 do not decrease.
 */
public interface EventTable28 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 5, -1, -1, -1, 500, 8, 9, 2, 1, 1000, 10, 9, 1, 5, 1000, 10, 9, 3, 5, 1500, 0, 9, 0, 1, 1500, 0, 9, 4, 1};
}
