package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Eleven records need 60 ints; the first fields are 1000, 2000, 3000 and 4000, in order.
 */
public interface EventTable27 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 11, -1, -1, -1, 1000, 3, 9, 0, 5, 1000, 3, 9, 4, 5, 2000, 0, 9, 1, 1, 2000, 0, 9, 2, 1, 2000, 8, 9, 3, 1, 3000, 0, 9, 2, 1, 3000, 0, 9, 3, 1, 3000, 8, 9, 1, 1, 4000, 0, 9, 1, 1, 4000, 0, 9, 3, 1, 4000, 8, 9, 2, 1};
}
