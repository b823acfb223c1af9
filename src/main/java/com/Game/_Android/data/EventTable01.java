package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Nine records need 5 + 45 = 50 ints; records sharing a first value, such as the two at 1000, are
 * listed together.
 */
public interface EventTable01 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 9, -1, -1, -1, 1000, 0, 9, 0, 1, 1000, 0, 9, 4, 1, 1000, 5, 9, 1, 1, 1000, 5, 9, 2, 1, 1000, 5, 9, 3, 1, 2000, 0, 9, 1, 1, 2000, 0, 9, 3, 1, 2000, 5, 9, 2, 1, 3000, 0, 9, 2, 1};
}
