package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Three records give 20 ints; all three share the first value 1000.
 */
public interface EventTable07 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 3, -1, -1, -1, 1000, 3, 9, 0, 5, 1000, 3, 9, 2, 5, 1000, 3, 9, 4, 5};
}
