package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * One record gives 10 ints; its first value is 2000 rather than 0.
 */
public interface EventTable23 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 1, -1, -1, -1, 2000, 12, 9, 4, 5};
}
