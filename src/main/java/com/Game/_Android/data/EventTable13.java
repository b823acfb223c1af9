package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Eleven records give 60 ints. The first five share first value 0 and cover fourth fields 0 to 4.
 */
public interface EventTable13 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 11, -1, -1, -1, 0, 5, 9, 0, 1, 0, 5, 9, 1, 1, 0, 5, 9, 2, 1, 0, 5, 9, 3, 1, 0, 5, 9, 4, 1, 1000, 0, 9, 1, 1, 1500, 0, 9, 2, 1, 2000, 0, 9, 3, 1, 2500, 0, 9, 2, 1, 3000, 0, 9, 1, 1, 3500, 0, 9, 2, 1};
}
