package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Five records need 30 ints; three of them start at first value 0.
 */
public interface EventTable12 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 5, -1, -1, -1, 0, 5, 9, 1, 1, 0, 5, 9, 2, 1, 0, 5, 9, 3, 1, 2500, 8, 9, 0, 1, 2500, 8, 9, 4, 1};
}
