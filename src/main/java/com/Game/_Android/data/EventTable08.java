package com.Game._Android.data;

import com.Game._Android.tables.DeviceTables;

/**
 * Eight records need 45 ints. First fields rise 800, 1000, 1200, 1500, 1700 and are never out of
 * order.
 */
public interface EventTable08 extends TableConstants, DeviceTables {
    // Five-int header (second value: record count), then five-int records.
    int[] events = {517, 8, -1, -1, -1, 800, 0, 9, 0, 1, 800, 0, 9, 4, 1, 1000, 3, 9, 2, 5, 1200, 0, 9, 1, 1, 1200, 0, 9, 3, 1, 1500, 0, 9, 2, 1, 1700, 0, 9, 0, 1, 1700, 0, 9, 4, 1};
}
