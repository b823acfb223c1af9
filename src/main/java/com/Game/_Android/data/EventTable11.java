package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Five records give 30 ints; the last two share the first value 2500.
 */
public interface EventTable11 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 5, -1, -1, -1, 1000, 0, 9, 0, 1, 1000, 0, 9, 2, 1, 1000, 0, 9, 4, 1, 2500, 8, 9, 1, 1, 2500, 8, 9, 3, 1};
}
