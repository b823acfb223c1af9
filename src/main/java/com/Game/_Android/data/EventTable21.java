package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * A single record gives 10 ints; it is the smallest table with a nonempty body.
 */
public interface EventTable21 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 1, -1, -1, -1, 0, 11, 9, 1, 1};
}
