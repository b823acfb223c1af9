package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Five records give 30 ints; the first field rises from 0 up to 4000.
 */
public interface EventTable19 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 5, -1, -1, -1, 0, 10, 9, 3, 5, 1000, 3, 9, 2, 5, 1000, 3, 9, 4, 5, 3000, 10, 9, 1, 5, 4000, 3, 9, 0, 5};
}
